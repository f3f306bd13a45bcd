/* Stand-in for the Kuaishou ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.kwad.sdk.export.i;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A feed ad: its view shows once attached to a window; a tap clicks, its dislike label dislikes. */
public class KsFeedAd {

    private final String title;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    public KsFeedAd(String title) {
        this.title = title;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        LinearLayout view = new LinearLayout(context);
        TextView card = new TextView(context);
        card.setText(title);
        card.setTextColor(Color.WHITE);
        card.setBackgroundColor(Color.rgb(0xDD, 0x33, 0x66));
        card.setGravity(Gravity.CENTER);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        TextView dislike = new TextView(context);
        dislike.setText("不感兴趣");
        dislike.setTextColor(Color.WHITE);
        dislike.setBackgroundColor(Color.DKGRAY);
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDislikeClicked();
                }
            }
        });
        view.addView(card, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        view.addView(dislike);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
