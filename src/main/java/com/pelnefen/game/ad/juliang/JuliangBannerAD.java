/*
 * Shows a banner from the uniplay SDK's AdView. onInit builds a listener that passes the SDK's
 * error, click and show events to mAdListener, tagged with mPlatform, and then creates the view
 * for mPosId. load makes no request; it reports success as soon as the view exists. show places
 * the view in the container, and destroy empties the container and drops the view.
 */
package com.pelnefen.game.ad.juliang;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.uniplay.adsdk.AdBannerListener;
import com.uniplay.adsdk.AdView;

@Keep
public class JuliangBannerAD extends BaseAd {
    private final static String TAG = JuliangBannerAD.class.getSimpleName();
    AdBannerListener bannerAdListener;
    AdView adView;

    public JuliangBannerAD(Context context, ViewGroup container, AdConfig config, int platform, IAdListener listener) {
        super(context, container, config, platform, listener);
    }

    @Override
    protected void onInit() {
        bannerAdListener = new AdBannerListener() {
            @Override
            public void onAdError(String msg) {
                LetoTrace.d(TAG, "onAdError");
                if (mAdListener != null) {
                    mAdListener.onFailed(mPlatform, msg);
                }
            }

            @Override
            public void onAdClick() {
                LetoTrace.d(TAG, "onAdShow");
                if (mAdListener != null) {
                    mAdListener.onClick(mPlatform);
                }
            }

            @Override
            public void onAdShow(Object ad) {
                LetoTrace.d(TAG, "onAdShow");
                if (mAdListener != null) {
                    mAdListener.onPresent(mPlatform);
                }
            }


        };
        // Any Throwable while building the view is reported as a failure, and adView stays null,
        // so later load and show calls do nothing.
        try {
            adView = new AdView(mContext, mPosId);
            adView.setAdListener(bannerAdListener);
        } catch (Throwable e) {
            if (mAdListener != null) {
                mAdListener.onFailed(mPlatform, "init fail..");
            }
        }
    }

    @Override
    public void show() {
        try {
            if (mContainer != null) {
                // Clearing the container first means it holds only this banner, even if show is
                // called more than once.
                mContainer.removeAllViews();
                if (adView != null) {
                    mContainer.addView(adView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load() {
        LetoTrace.d(TAG, "load");
        try {
            // Reports a count of 1 once the view exists; if init failed, no callback fires at all.
            if (adView != null && mAdListener != null) {
                mAdListener.onAdLoaded(mPlatform, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        try {
            if (mContainer != null) {
                mContainer.removeAllViews();
            }
            // With adView null, load and show do nothing until onInit builds a new view.
            adView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
