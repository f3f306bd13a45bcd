/* Stand-in for the Juliang (Uniplay) ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.uniplay.adsdk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** A banner: once on screen it shows (or fails for an empty placement id); a tap clicks. */
public class AdView extends TextView {

    private final String posId;
    private AdBannerListener listener;

    public AdView(Context context, String posId) {
        super(context);
        this.posId = posId;
        setText("聚量横幅广告");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    public void setAdListener(AdBannerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            listener.onAdError("no fill for an empty placement id");
        } else {
            listener.onAdShow(this);
        }
    }
}
