/*
 * Adapts the Kuaishou ad SDK to the AdProvider interface. init starts the SDK with the configured
 * app id and creates the Handler. The splash, banner, interstitial and native unified calls use
 * that Handler to post an immediate no-ad error, so init must run before them. Reward video and
 * feed requests parse the slot id into an AdScene. They pass a RewardLoadListener or
 * FeedLoadListener, which carries results back to the caller's listener. createFragment builds a
 * content fragment from a scene in the same way.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;
import com.kwad.sdk.protocol.model.AdScene;

import ad.config.model.AdConfig2;

public class KsAdapter implements AdProvider {

    public Handler handler;

    @Override
    public void init(Context context, AdConfig2 config, boolean isDebug, boolean disableGpsIdentify) {
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(config.getAppId())
                .showNotification(true)
                .debug(isDebug)
                .build());
        // The Handler binds to the Looper of the thread calling init. Posted callbacks therefore
        // run there later, not inside the load call itself.
        handler = new Handler();
    }

    @Override
    public void loadSplashAd(Activity activity, String adId, ViewGroup viewGroup, int timeout, SplashListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-50001,"没有广告");
            }
        });
    }

    @Override
    public void loadRewardVideoAd2(Activity activity, String adId, boolean muted, final boolean[] loaded, final RewardListener listener) {
        long adNo = 0;
        try {
            // The slot id must be a decimal long, so "123" gives scene 123. An empty or
            // non-numeric id throws, and the failure is reported synchronously as a configuration
            // error with no SDK request.
            adNo = Long.parseLong(adId);
        } catch (Exception e) {
            listener.onError(-50000, "广告位配置错误");
            return;
        }
        AdScene scene = new AdScene(adNo);
        KsAdSDK.getAdManager().loadRewardVideoAd(scene, new RewardLoadListener(this, listener, loaded, activity));
    }

    @Override
    public void loadBannerAd(Activity activity, String adSlotId, ViewGroup adContainer, float width, float height, BannerListener listener) {
        // 不加载此类广告，直接回调没有广告
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-50001,"没有广告");
            }
        });
    }

    @Override
    public void loadNativeExpressAd(final Activity activity, String adId, float width, final int adNum, final NativeExpressListener listener) {
        // width 参数未使用
        long adNo = 0;
        try {
            adNo = Long.parseLong(adId);
        } catch (Exception e) {
            listener.onError(null, -50000, "广告位配置错误");
            return;
        }
        AdScene scene = new AdScene(adNo);
        // adNum sets how many feed ads this scene requests.
        scene.adNum = adNum;
        KsAdSDK.getAdManager().loadFeedAd(scene, new FeedLoadListener(this, listener, activity));
    }

    @Override
    public void loadInterstitialAd(Activity activity, String adSlotId, float width, InterstitialListener listener) {
        // 不加载此类广告，直接回调没有广告
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-50001,"没有广告");
            }
        });
    }

    @Override
    public void loadNativeUnifiedAd(final Activity activity, String adId, final int adNum, final DrawVideoListener listener) {
        // 不加载此类广告，直接回调没有广告
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(null, -50001, "没有广告");
            }
        });
    }

    @Override
    public Fragment createFragment(String adId) {
        long adNo = 0;
        try {
            adNo = Long.parseLong(adId);
        } catch (Exception e) {
            // An unparsable id yields null rather than an error callback, so callers must check
            // the result.
            return null;
        }

        AdScene scene = new AdScene(adNo);
        return KsAdSDK.getAdManager().loadContentAllianceAd(scene).getFragment();
    }

}
