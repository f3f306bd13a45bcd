/* Stand-in for the GDT ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * One native ad. Bound to its views it is exposed, and a tap on a clickable view clicks; bound to a
 * MediaView its video "plays" for 10 seconds, and startVideo plays it again. appStatus and progress
 * stand for the advertised app's download state (0 not installed, 1 installed, 2 update, 4
 * downloading, 8 downloaded, 16 failed).
 */
public class NativeUnifiedADData {

    public static final int VIDEO_MILLIS = 10000;

    private final String title;
    private final String desc;
    private final String imgUrl;
    private final String iconUrl;
    private final int adPatternType;
    private final boolean appAd;
    public int appStatus;
    public int progress;
    public NativeADEventListener eventListener;
    public NativeADMediaListener mediaListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            mediaListener.onVideoCompleted();
        }
    };

    public NativeUnifiedADData(String title, String desc, String imgUrl, String iconUrl, int adPatternType, boolean appAd) {
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.iconUrl = iconUrl;
        this.adPatternType = adPatternType;
        this.appAd = appAd;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** 2 is a video ad. */
    public int getAdPatternType() {
        return adPatternType;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /**
     * This stub ignores container and logoParams; the real SDK puts its ad logo in the container.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }
        });
    }

    /**
     * This stub ignores mediaView and option; the real SDK plays the video inside mediaView.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener listener) {
        mediaListener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoInit();
                listener.onVideoLoading();
                listener.onVideoReady();
                listener.onVideoLoaded(VIDEO_MILLIS);
                startVideo();
            }
        });
    }

    public void startVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoStart();
            handler.removeCallbacks(complete);
            handler.postDelayed(complete, VIDEO_MILLIS);
        }
    }

    public void destroy() {
        handler.removeCallbacks(complete);
        if (mediaListener != null) {
            mediaListener.onVideoStop();
            mediaListener = null;
        }
    }
}
