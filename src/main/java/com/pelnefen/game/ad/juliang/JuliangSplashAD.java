/*
 * Shows a splash ad from the uniplay SDK's SplashAdView. onInit builds the view with the
 * container, mPosId and a listener. The listener passes the SDK's show, click, failure and dismiss
 * events to mAdListener, tagged with mPlatform. load and show only log; after construction, this
 * class makes no other calls on the view. destroy only empties the container.
 */
package com.pelnefen.game.ad.juliang;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.uniplay.adsdk.SplashAdListener;
import com.uniplay.adsdk.SplashAdView;

@Keep
public class JuliangSplashAD extends BaseAd {
    private final static String TAG = JuliangSplashAD.class.getSimpleName();
    SplashAdListener splashAdListener;
    SplashAdView splashAD;

    public JuliangSplashAD(Context context, ViewGroup container, AdConfig config, int platform, IAdListener listener) {
        super(context, container, config, platform, listener);
    }

    @Override
    protected void onInit() {
        splashAdListener = new SplashAdListener() {
            @Override
            public void onSplashAdShow() {
                LetoTrace.d(TAG, "onAdShow");
                if (mAdListener != null) {
                    mAdListener.onPresent(mPlatform);
                }
            }

            @Override
            public void onSplashAdClick() {
                LetoTrace.d(TAG, "onAdShow");
                if (mAdListener != null) {
                    mAdListener.onClick(mPlatform);
                }
            }

            @Override
            public void onSplashAdFailed(String msg) {
                LetoTrace.d(TAG, "onSplashAdFailed: " + msg);
                if (mAdListener != null) {
                    mAdListener.onFailed(mPlatform, msg);
                }
            }

            @Override
            public void onSplashAdDismiss() {
                LetoTrace.d(TAG, "onSplashAdDismiss: ");
                if (mAdListener != null) {
                    // Dismissal is the only close signal this class sends, so callers rely on it
                    // to leave the splash.
                    mAdListener.onDismissed(mPlatform);
                }
            }
        };
        // The view gets the container and listener at construction, so mContainer must be set
        // before onInit runs; any Throwable is reported as "init fail..".
        try {
            splashAD = new SplashAdView(mContext, mContainer, mPosId, splashAdListener);
        } catch (Throwable e) {
            if (mAdListener != null) {
                mAdListener.onFailed(mPlatform, "init fail..");
            }
        }
    }

    @Override
    public void show() {
        try {
            LetoTrace.d(TAG, "show");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load() {
        LetoTrace.d(TAG, "load");
    }

    @Override
    public void destroy() {
        try {
            // Only the container is cleared; the splashAD and listener fields keep their
            // references.
            if(mContainer != null){
                mContainer.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
