/*
 * Implements AdProvider on top of the com.qq.e ad SDK. init stores the app id that every load
 * method passes to the SDK, so it has to run first. Each load method builds an SDK ad object with
 * a listener that translates SDK callbacks into the caller's AdProvider listener. Where that
 * listener must show or destroy the ad itself, a one-element array holds the ad so the listener,
 * created before it, can reach it. bindAdViews, updateButtonText and findAdUrl are helpers that
 * DrawVideoAdImpl and its listeners call back into.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordara.adsdk.AdSdk;
import com.lordara.adsdk.R;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

import ad.image.ImageLoader;
import ad.config.model.AdConfig2;
import ad.util.ActivityUtils;
import ad.util.IdGenerator;

public class GdtAdAdapter implements AdProvider {
    /**
     * Set by init and read by every load method; it stays null until init runs.
     */
    public String appId;

    @Override
    public Fragment createFragment(String placeId) {
        return null;
    }

    @Override
    public void init(Context context, AdConfig2 config2, boolean isDebug, boolean disableGpsIdentify) {
        appId = config2.getAppId();
        // The isDebug argument is what is passed as the SDK multi-process flag.
        MultiProcessFlag.setMultiProcess(isDebug);
        new Handler();
    }

    @Override
    public void loadSplashAd(Activity activity, String placeId, ViewGroup addContainer, int currentFetchDelay, SplashListener splashListener) {
        // The SDK fetches within currentFetchDelay and shows into addContainer by itself. Only
        // present, dismiss, no-ad and click are forwarded, so tick, exposure and loaded events
        // never reach splashListener.
        SplashAD splashAD = new SplashAD(activity, appId, placeId, new SplashADListener() {
            @Override
            public void onADPresent() {
                splashListener.onAdShow();
            }

            @Override
            public void onADDismissed() {
                splashListener.onAdDismiss();
            }

            @Override
            public void onNoAD(AdError adError) {
                splashListener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADClicked() {
                splashListener.onAdClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long expireTimestamp) {

            }
        }, currentFetchDelay);
        // Fetching and showing happen in this one call; splash has no separate show step.
        splashAD.fetchAndShowIn(addContainer);
    }

    @Override
    public void loadRewardVideoAd2(Activity activity, String placeId, boolean fetchSilent, boolean[] forceStop, RewardListener rewardListener) {
        // The listener below is created before the RewardVideoAD it belongs to, so it reaches the
        // ad through this array, which is filled right after construction.
        final RewardVideoAD[] rewardVideoADs = new RewardVideoAD[]{null};
        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, appId, placeId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Once the caller sets forceStop[0], the load and cache callbacks are swallowed
                // and nothing is shown, but show, reward, click, error, close and completion
                // events are still forwarded.
                if (forceStop[0]) return;
                rewardListener.onAdLoad2();
                // Without fetchSilent the ad shows as soon as it loads; with it, showing waits for
                // onVideoCached below. In both cases nothing is shown once the activity is no
                // longer alive.
                if (!fetchSilent && ActivityUtils.isAlive(activity)) {
                    rewardVideoADs[0].showAD();
                }
            }

            @Override
            public void onVideoCached() {
                if (forceStop[0]) return;
                rewardListener.onVideoCached();
                if (fetchSilent && ActivityUtils.isAlive(activity)) {
                    rewardVideoADs[0].showAD();
                }
            }

            @Override
            public void onADShow() {
                rewardListener.onAdShow();
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward() {
                rewardListener.onReward();
            }

            @Override
            public void onADClick() {
                rewardListener.onAdClick();
            }

            @Override
            public void onError(AdError adError) {
                rewardListener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADClose() {
                rewardListener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                rewardListener.onVideoComplete();
            }
        });
        // Assigned before loadAD, so the slot is filled before any load callback can read it.
        rewardVideoADs[0] = rewardVideoAD;
        rewardVideoAD.loadAD();
    }

    @Override
    public void loadBannerAd(Activity activity, String placeId, ViewGroup parent, float width, float height, BannerListener bannerListener) {
        // Same one-element array pattern as the reward ad, shared with BannerViewListener and
        // through it with the BannerAdImpl it hands out.
        UnifiedBannerView[] unifiedBannerViews = new UnifiedBannerView[]{null};
        UnifiedBannerView unifiedBannerView = new UnifiedBannerView(activity, appId, placeId, new BannerViewListener(this, bannerListener, unifiedBannerViews, activity, parent));
        unifiedBannerViews[0] = unifiedBannerView;
        // The banner view replaces whatever parent held and then loads in place;
        // BannerAdImpl.destroy empties parent again later.
        parent.removeAllViews();
        parent.addView(unifiedBannerView);
        unifiedBannerView.loadAD();
    }

    @Override
    public void loadNativeExpressAd(Activity activity, String placeId, float cardWidth, int count, NativeExpressListener cardListener) {
        // Ads fill the full container width, and their height adjusts automatically.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, appId, placeId, new NativeExpressAD.NativeExpressADListener() {
            // Maps each SDK view to the id handed out with it, so per-view callbacks report the
            // same id the caller got in onAdLoad. A view missing from the map reports a null id.
            public Map<NativeExpressADView, String> viewMap = new HashMap<>();

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty result is reported as error -20000 with no ad id, instead of an
                // empty onAdLoad.
                if (list == null || list.isEmpty()) {
                    cardListener.onError(null, -20000, "没有广告");
                    return;
                }
                List<AdSdk.NativeExpressAd> adList = new ArrayList<>(list.size());
                for (final NativeExpressADView adView : list) {
                    // Each view gets its own id, so three loaded views give three ids, and each id
                    // is stored in viewMap before its wrapper is handed out.
                    final String id = IdGenerator.generate();
                    viewMap.put(adView, id);
                    adList.add(new AdSdk.NativeExpressAd() {
                        @Override
                        public String getId() {
                            return id;
                        }

                        @Override
                        public void render(ViewGroup container) {
                            // A View can have only one parent, so rendering into a new container
                            // first detaches it from the old one; addView would otherwise throw
                            // IllegalStateException.
                            if (adView.getParent() != null) {
                                ((ViewGroup) adView.getParent()).removeView(adView);
                            }
                            container.removeAllViews();
                            container.addView(adView);
                            // render is called only after the view is attached, so the SDK draws
                            // it inside container.
                            adView.render();
                        }

                        @Override
                        public void destroy() {
                            adView.destroy();
                        }
                    });
                }
                cardListener.onAdLoad(adList);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                String id = viewMap.get(nativeExpressADView);
                // Render failure concerns a single delivered ad, so unlike a load failure it
                // carries that ad's id.
                cardListener.onError(id, -20001, "广告渲染失败");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                String id = viewMap.get(nativeExpressADView);
                cardListener.onAdShow(id);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                String id = viewMap.get(nativeExpressADView);
                cardListener.onAdClick(id);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                String id = viewMap.get(nativeExpressADView);
                cardListener.onAdClose(id);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                cardListener.onError(null, adError.getErrorCode(), adError.getErrorMsg());
            }
        });
        // Video in these ads autoplays only on Wi-Fi and starts muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        // count sets how many ads one load requests, and each ad that arrives becomes its own
        // wrapper.
        nativeExpressAD.loadAD(count);
    }

    @Override
    public void loadInterstitialAd(Activity activity, String placeId, float width, InterstitialListener interstitialListener) {
        // The one-element array lets the listener show or destroy the interstitial that is
        // constructed after it.
        UnifiedInterstitialAD[] unifiedInterstitialAds = new UnifiedInterstitialAD[]{null};
        UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(activity, appId, placeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                interstitialListener.onAdReceive();
                // The ad is shown only while the activity is still alive. Otherwise it is
                // destroyed at once, even though onAdReceive has already been reported.
                if (ActivityUtils.isAlive(activity)) {
                    unifiedInterstitialAds[0].show();
                } else {
                    unifiedInterstitialAds[0].destroy();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                interstitialListener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                interstitialListener.onAdShow();
            }

            @Override
            public void onADClicked() {
                interstitialListener.onAdClick();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // The ad is released before the caller hears of the close, so each interstitial
                // object is shown at most once.
                unifiedInterstitialAds[0].destroy();
                interstitialListener.onAdClose();
            }

            @Override
            public void onVideoCached() {

            }
        });
        unifiedInterstitialAds[0] = unifiedInterstitialAD;
        unifiedInterstitialAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        unifiedInterstitialAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        unifiedInterstitialAD.loadAD();
    }

    @Override
    public void loadNativeUnifiedAd(Activity activity, String placeId, int count, DrawVideoListener videoListener) {
        // NativeUnifiedListener wraps each loaded ad in a DrawVideoAdImpl, which calls back into
        // this adapter for view binding and URL lookup.
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(activity, appId, placeId, new NativeUnifiedListener(this, videoListener, activity));
        nativeUnifiedAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        nativeUnifiedAD.setVideoADContainerRender(1);
        // Requests count ads in one load, and they are delivered together to onADLoaded.
        nativeUnifiedAD.loadData(count);
    }

    /**
     * The layout must contain every view id looked up below; DrawVideoAdImpl.render passes one
     * inflated from gdt_ad_full_screen.
     */
    public final void bindAdViews(Context context, View layout, NativeUnifiedADData adData) {
        MediaView mediaView = layout.findViewById(R.id.gdt_media_view);
        ViewGroup adContainer = layout.findViewById(R.id.ad_info_container);
        ImageView imgLogo = layout.findViewById(R.id.img_logo);
        ImageView imgPoster = layout.findViewById(R.id.img_poster);
        TextView tvTitle = layout.findViewById(R.id.text_title);
        TextView tvDesc = layout.findViewById(R.id.text_desc);
        Button btnCta = layout.findViewById(R.id.btn_download);
        NativeAdContainer nativeAdLayout = layout.findViewById(R.id.native_ad_container);

        // The logo falls back to the main image when the ad has no icon URL.
        ImageLoader.getInstance().display(TextUtils.isEmpty(adData.getIconUrl()) ? adData.getImgUrl() : adData.getIconUrl(), imgLogo);
        ImageLoader.getInstance().display(adData.getImgUrl(), imgPoster);
        tvTitle.setText(adData.getTitle());
        tvDesc.setText(adData.getDesc());

        // Both branches show the poster and the info container. They differ in the media view's
        // visibility and the background, which is transparent for video and grey otherwise.
        if (2 == adData.getAdPatternType()) {
            //视频广告
            imgPoster.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.VISIBLE);
            adContainer.setBackgroundColor(Color.parseColor("#00000000"));
            adContainer.setVisibility(View.VISIBLE);
        } else {
            //图片广告
            imgPoster.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the media view's space in the layout.
            mediaView.setVisibility(View.INVISIBLE);
            adContainer.setBackgroundColor(Color.parseColor("#999999"));
            adContainer.setVisibility(View.VISIBLE);
        }

        // Only these four views register as ad clicks; the poster and media view are not in the
        // list.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(imgLogo);
        clickableViews.add(tvTitle);
        clickableViews.add(tvDesc);
        clickableViews.add(btnCta);

        // Binding happens after the content is filled in, and the button label is then set from
        // the ad's current state.
        adData.bindAdToView(context, nativeAdLayout, null, clickableViews);
        updateButtonText(btnCta, adData);
    }

    /**
     * Sets the call-to-action label from the ad's state; NativeEventListener calls it again each
     * time the SDK reports a status change.
     */
    public final void updateButtonText(Button button, NativeUnifiedADData adData) {
        // Ads that are not app ads always get the browse label.
        if (!adData.isAppAd()) {
            button.setText("浏览");
            return;
        }
        // Each listed app status picks a fixed label, and any other status falls back to the
        // browse label.
        switch (adData.getAppStatus()) {
            case 0:
                button.setText("下载");
                break;
            case 1:
                button.setText("启动");
                break;
            case 2:
                button.setText("更新");
                break;
            case 4:
                // Status 4 shows progress as a percentage: getProgress() of 42 gives 42%, with %%
                // printing the literal percent sign.
                button.setText(String.format(Locale.getDefault(), "%d%%", adData.getProgress()));
                break;
            case 8:
                button.setText("安装");
                break;
            case 16:
                button.setText("下载失败，重新下载");
                break;
            default:
                button.setText("浏览");
                break;
        }
    }

    /**
     * Walks the ad object's fields breadth-first, up to three levels deep,
     * and returns the first string that points at the c2.gdt.qq.com host.
     */
    @SuppressWarnings("unchecked")
    public final String findAdUrl(NativeUnifiedADData adData) {
        // Each entry pairs an object with its depth below adData, which starts at 0.
        Queue<Pair<Object, Integer>> queue = new LinkedList<>();
        queue.add(Pair.create((Object) adData, 0));
        while (!queue.isEmpty()) {
            Pair<Object, Integer> pair = queue.poll();
            Object object = pair.first;
            int depth = pair.second;
            // getDeclaredFields covers a single class, so the loop climbs the superclass chain to
            // include inherited private fields as well.
            Class cls = object.getClass();
            List<Field> fieldList = new ArrayList<>();
            while (cls != null) {
                fieldList.addAll(Arrays.asList(cls.getDeclaredFields()));
                cls = cls.getSuperclass();
            }
            for (Field field : fieldList) {
                // setAccessible allows private fields to be read, and any field that still refuses
                // access is skipped.
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(object);
                } catch (IllegalAccessException e) {
                    continue;
                }
                // Null values fail both tests and are skipped.
                if (value instanceof String) {
                    String url = (String) value;
                    // The first matching string wins, so the result follows field order, which
                    // reflection does not guarantee. Both http and https prefixes of the same host
                    // match.
                    if (url.startsWith("http://c2.gdt.qq.com") || url.startsWith("https://c2.gdt.qq.com")) {
                        return url;
                    }
                } else if (depth < 3
                        && value != null
                        && !(value instanceof Boolean)
                        && !(value instanceof Number)
                        && !(value instanceof List)
                        && !(value instanceof Map)
                        && !(value instanceof JSONObject)
                        && !(value instanceof Class)
                        && !(value instanceof Context)
                        && !(value instanceof View)
                        && !(value instanceof Looper)
                        && !(value instanceof MessageQueue)
                        && !(value instanceof Handler)) {
                    // Children are queued only from objects at depth 0 to 2, so objects at depth 3
                    // still have their strings checked but go no further. Boxed values,
                    // collections, JSON, classes, and Android context, view and threading objects
                    // are never entered. With no visited set, an object reached twice is scanned
                    // twice, and only the depth limit bounds this.
                    queue.add(Pair.create(value, depth + 1));
                }
            }

        }
        // Returns null when no reachable field holds a matching URL; DrawVideoAdImpl.getAdUrl then
        // searches again on its next call.
        return null;
    }
}
