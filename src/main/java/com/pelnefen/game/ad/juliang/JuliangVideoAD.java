/*
 * Plays a video ad through the uniplay SDK's shared VideoAd instance. onInit registers this
 * object's listener and mPosId with it. load asks for an ad and starts a ten-second timeout. The
 * SDK callbacks, the timeout runnable, show and destroy all share the loaded and loading flags.
 * show plays only when the SDK reports a ready video and reports a failure otherwise. onInit must
 * run before load, because it creates the Handler that load uses.
 */
package com.pelnefen.game.ad.juliang;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.ad.BaseVideoAd;
import com.pelnefen.game.base.ad.IVideoAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.uniplay.adsdk.VideoAd;
import com.uniplay.adsdk.VideoAdListener;

@Keep
public class JuliangVideoAD extends BaseVideoAd {
    private final static String TAG = JuliangVideoAD.class.getSimpleName();
    VideoAdListener juliangVideoAdListener;
    /**
     * Only onVideoAdReady sets loaded to true; the failure, close, timeout, show-failure and
     * destroy paths reset both flags.
     */
    boolean loaded = false;
    boolean loading = false;
    private Handler mHandler;
    /**
     * Delay in milliseconds for postDelayed: 10 * 1000 = 10000, so ten seconds.
     */
    int TIMEOUT = 10 * 1000;

    public JuliangVideoAD(Context context, ViewGroup container, AdConfig config, int platform, IVideoAdListener listener) {
        super(context, container, config, platform, listener);
    }

    /**
     * Example: load at t=0 and no callback arrives, so at t=10s loaded is false and loading is
     * true, and "load time out" is reported. If onVideoAdFailed came first, loading is already
     * false, so no second failure is sent.
     */
    private Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            LetoTrace.d(TAG, "time out check...");
            LetoTrace.d(TAG, "loaded: " + loaded + "-----loading:" + loading);
            if (!loaded && loading) {
                loaded = false;
                loading = false;
                if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mPlatform, "load time out");
                }
            }
        }
    };


    @Override
    protected void onInit() {
        // The no-argument Handler binds to the Looper of the thread calling onInit, so the timeout
        // runs on that thread.
        mHandler = new Handler();
        juliangVideoAdListener = new VideoAdListener() {
            @Override
            public void onVideoAdProgress(int played, int total) {

            }

            @Override
            public void onVideoAdReady() {
                LetoTrace.d(TAG, "onVideoAdReady");
                loaded = true;
                loading = false;
                if (mHandler != null) {
                    // This load has finished, so the pending timeout is cancelled.
                    mHandler.removeCallbacks(timeoutRunnable);
                }
                if (mVideoAdListener != null) {
                    mVideoAdListener.onAdLoaded(mPlatform, 1);
                }
            }

            @Override
            public void onVideoAdStart() {
                LetoTrace.d(TAG, "onVideoAdStart");
                // A single start event produces two calls, onPresent and then onVideoStart.
                if (mVideoAdListener != null) {
                    mVideoAdListener.onPresent(mPlatform);
                }
                if (mVideoAdListener != null) {
                    mVideoAdListener.onVideoStart(mPlatform);
                }
            }

            @Override
            public void onVideoAdFailed(String error) {
                LetoTrace.d(TAG, "onVideoAdFailed: " + error);
                // The timeout is left posted here, but it finds loading false and stays silent.
                loaded = false;
                loading = false;
                if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mPlatform, error);
                }
            }

            @Override
            public void onVideoAdComplete() {
                LetoTrace.d(TAG, "onVideoComplete");
                if (mVideoAdListener != null) {
                    mVideoAdListener.onVideoComplete(mPlatform);
                }
            }

            @Override
            public void onVideoAdClose() {
                // show asks the SDK whether a video is ready and does not read these flags.
                loaded = false;
                loading = false;
                LetoTrace.d(TAG, "onVideoAdClose");
                if (mVideoAdListener != null) {
                    mVideoAdListener.onDismissed(mPlatform);
                }
            }
        };
        try {
            // The listener goes to a single shared VideoAd instance, not to a per-object ad. Any
            // Throwable is reported as "init fail...".
            VideoAd.getInstance().init(mContext, mPosId, juliangVideoAdListener);
        } catch (Throwable e) {
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mPlatform, "init fail...");
            }
        }
    }

    @Override
    public void show() {
        // An exception thrown during playback clears both flags and is reported as "show
        // exception".
        try {
            showVideoAd();
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            loaded = false;
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mPlatform, "show exception");
            }
        }
    }


    /**
     * loading is set before requesting so the timeout check sees the pending load; the timeout is
     * posted only if the request call did not throw, in place of one an earlier load left.
     */
    @Override
    public void load() {
        LetoTrace.d(TAG, "load");
        try {
            loading = true;
            VideoAd.getInstance().loadVideoAd();
            mHandler.removeCallbacks(timeoutRunnable);
            mHandler.postDelayed(timeoutRunnable, TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            loaded = false;
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mPlatform, "load exception");
            }
        }
    }

    @Override
    public void destroy() {
        try {
            loading = false;
            loaded = false;
            if (mHandler != null) {
                // Removing the timeout keeps a late "load time out" from arriving after destroy.
                mHandler.removeCallbacks(timeoutRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Readiness comes from the SDK's isVideoReady, not the loaded flag. When no video is ready,
     * both flags are cleared and "the ad is unready" is reported.
     */
    private void showVideoAd() {
        if (VideoAd.getInstance().isVideoReady()) {
            VideoAd.getInstance().playVideoAd();
        } else {
            loading = false;
            loaded = false;
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mPlatform, "the ad is unready");
            }
        }
    }

}
