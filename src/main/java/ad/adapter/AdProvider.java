/*
 * Defines the contract an ad network adapter fulfils: initialise once from an app config, then
 * request splash, rewarded video, banner, native express, interstitial or native unified ads. Each
 * load method returns nothing, and its result, including failure, arrives later through the
 * listener passed in. Listeners for multi-ad loads receive AdSdk ad objects and tag later events
 * with a string ad id, while single-ad listeners carry no id.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.lordara.adsdk.AdSdk;

import ad.config.model.AdConfig2;

import java.util.List;

public interface AdProvider {

    /**
     * Must run before any load call: GdtAdAdapter takes its app id from config2 here, and every
     * SDK ad object it builds afterwards is created with that id.
     */
    void init(Context context, AdConfig2 config2, boolean isDebug, boolean disableGpsIdentify);

    void loadSplashAd(Activity activity, String placeId, ViewGroup addContainer, int currentFetchDelay, SplashListener splashListener);

    /**
     * forceStop is a one-element array, so the caller can set forceStop[0] after this returns and
     * the adapter still sees it in later callbacks. fetchSilent chooses whether the ad is shown as
     * soon as it loads or only once its video is cached.
     */
    void loadRewardVideoAd2(Activity activity, String placeId, boolean fetchSilent, boolean[] forceStop, RewardListener rewardListener);

    void loadBannerAd(Activity activity, String placeId, ViewGroup parent, float width, float height, BannerListener bannerListener);

    void loadNativeExpressAd(Activity activity, String placeId, float cardWidth, int count, NativeExpressListener cardListener);

    void loadInterstitialAd(Activity activity, String placeId, float width, InterstitialListener interstitialListener);

    void loadNativeUnifiedAd(Activity activity, String placeId, int count, DrawVideoListener videoListener);

    Fragment createFragment(String placeId);

    interface NativeExpressListener {

        /**
         * In GdtAdAdapter a null or empty result goes to onError instead, so ads here holds at
         * least one element.
         */
        void onAdLoad(List<AdSdk.NativeExpressAd> ads);

        /**
         * In GdtAdAdapter adId is null when the whole load failed and set when one already
         * delivered ad fails to render.
         */
        void onError(String adId, int code, String msg);

        void onAdShow(String adId);

        void onAdClick(String adId);

        void onAdClose(String adId);

    }

    interface DrawVideoListener {

        void onAdLoad(List<AdSdk.DrawVideoAd> ads);

        void onError(String adId, int code, String msg);

        void onAdShow(String adId);

        void onAdClick(String adId);

        void onVideoStart(String adId);

        void onVideoPause(String adId);

        void onVideoComplete(String adId);

        void onVideoResume(String adId);

    }

    interface InterstitialListener {

        void onAdReceive();

        void onError(int code, String msg);

        void onAdShow();

        void onAdClick();

        void onAdClose();

    }

    interface SplashListener {

        void onAdShow();

        void onError(int code, String msg);

        void onAdDismiss();

        void onAdClick();

    }

    interface RewardListener {

        void onAdLoad2();

        void onError(int code, String msg);

        void onAdShow();

        void onVideoCached();

        void onReward();

        void onVideoComplete();

        void onAdClick();

        void onAdClose();

    }

    interface BannerListener {

        void onAdReceive(AdSdk.BannerAd bannerAd);

        void onError(int code, String msg);

        void onAdShow();

        void onAdClick();

        void onAdClose();

    }

}
