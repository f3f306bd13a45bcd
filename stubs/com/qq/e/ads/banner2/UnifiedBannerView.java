/* Stand-in for the GDT ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Placeholder;

/**
 * A banner: loadAD shows a placeholder (a tap clicks, its close label closes); with a refresh
 * interval it loads again every that many seconds, until destroyed.
 */
public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int refreshSeconds;
    private boolean destroyed;

    private final Runnable load = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(AdError.NO_FILL);
                return;
            }
            removeAllViews();
            TextView banner = Placeholder.label(getContext(), "横幅广告", Color.rgb(0x22, 0x88, 0x55), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onADClicked();
                }
            });
            TextView close = Placeholder.label(getContext(), "关闭", Color.DKGRAY, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAllViews();
                    listener.onADClosed();
                }
            });
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
            listener.onADReceive();
            listener.onADExposure();
            if (refreshSeconds > 0) {
                handler.postDelayed(this, refreshSeconds * 1000L);
            }
        }
    };

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.removeCallbacks(load);
        handler.post(load);
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
        handler.removeCallbacks(load);
        if (seconds > 0 && getChildCount() > 0) {
            handler.postDelayed(load, seconds * 1000L);
        }
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(load);
        removeAllViews();
    }
}
