/* Stand-in for the Juliang (Uniplay) ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.uniplay.adsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The rewarded video: a load fetches the video in 2 seconds when the device is online (offline it
 * never arrives), or fails for an empty placement id; playing takes 15 seconds, then closes.
 */
public class VideoAd {

    public static final long LOAD_MILLIS = 2000;
    public static final long VIDEO_MILLIS = 15000;

    private static final VideoAd instance = new VideoAd();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String posId;
    private VideoAdListener listener;
    private boolean ready;

    public static VideoAd getInstance() {
        return instance;
    }

    public VideoAd init(Context context, String posId, VideoAdListener listener) {
        this.context = context.getApplicationContext();
        this.posId = posId;
        this.listener = listener;
        ready = false;
        return this;
    }

    public void loadVideoAd() {
        final VideoAdListener loading = listener;
        if (TextUtils.isEmpty(posId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loading.onVideoAdFailed("no fill for an empty placement id");
                }
            });
            return;
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
                loading.onVideoAdReady();
            }
        }, LOAD_MILLIS);
    }

    public boolean isVideoReady() {
        return ready;
    }

    public void playVideoAd() {
        final VideoAdListener playing = listener;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                playing.onVideoAdStart();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playing.onVideoAdProgress((int) VIDEO_MILLIS, (int) VIDEO_MILLIS);
                playing.onVideoAdComplete();
                playing.onVideoAdClose();
            }
        }, VIDEO_MILLIS);
    }
}
