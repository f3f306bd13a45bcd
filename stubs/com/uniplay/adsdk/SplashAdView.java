/* Stand-in for the Juliang (Uniplay) ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.uniplay.adsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows itself in the container once the caller's set-up is done, for 5 seconds; a tap clicks. */
public class SplashAdView {

    public static final long SHOW_MILLIS = 5000;

    public SplashAdView(final Context context, final ViewGroup container, final String posId, final SplashAdListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onSplashAdFailed("no fill for an empty placement id");
                    return;
                }
                TextView splash = new TextView(context);
                splash.setText("聚量开屏广告");
                splash.setTextColor(Color.WHITE);
                splash.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
                splash.setGravity(Gravity.CENTER);
                splash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onSplashAdClick();
                    }
                });
                container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onSplashAdShow();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSplashAdDismiss();
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}
