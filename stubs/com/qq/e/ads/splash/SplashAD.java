/* Stand-in for the GDT ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Placeholder;

/**
 * fetchAndShowIn puts a placeholder splash into the container, counts down 5 seconds (a tap on the
 * placeholder clicks, a tap on its skip label dismisses at once), then dismisses.
 */
public class SplashAD {

    public static final long SHOW_MILLIS = 5000;

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long left = SHOW_MILLIS;
    private boolean dismissed;

    /**
     * In this stub appId and fetchDelay are ignored and nothing is fetched; the real SDK loads the
     * ad over the network and uses fetchDelay as the longest time it waits for that fetch.
     */
    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(AdError.NO_FILL);
                    return;
                }
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
                TextView splash = Placeholder.label(activity, "开屏广告", Color.rgb(0x33, 0x66, 0xCC), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                TextView skip = Placeholder.label(activity, "跳过", Color.DKGRAY, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss(container);
                    }
                });
                container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(skip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                listener.onADPresent();
                listener.onADExposure();
                tick(container);
            }
        });
    }

    private void tick(final ViewGroup container) {
        if (dismissed) {
            return;
        }
        if (left <= 0) {
            dismiss(container);
            return;
        }
        listener.onADTick(left);
        left -= 1000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(container);
            }
        }, 1000);
    }

    private void dismiss(ViewGroup container) {
        if (!dismissed) {
            dismissed = true;
            container.removeAllViews();
            listener.onADDismissed();
        }
    }
}
