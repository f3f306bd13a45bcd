/*
 * Implements five AdProvider listener interfaces, so one object can be passed to every adapter
 * load call in the tests. Each callback appends a short line to events, carrying the ad id and the
 * error code where the callback has them. take joins the lines with commas and clears the list, so
 * a test compares a whole run of callbacks with one string. Banner and express callbacks also keep
 * their ad objects so tests can act on them later.
 */
package ad.adapter;

import com.lordara.adsdk.AdSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A caller of the adapters that writes down what it is told, one line an event.
 */
public class Recorder implements AdProvider.SplashListener, AdProvider.RewardListener, AdProvider.BannerListener,
        AdProvider.InterstitialListener, AdProvider.NativeExpressListener {

    public final List<String> events = new ArrayList<>();
    public final List<AdSdk.NativeExpressAd> cards = new ArrayList<>();
    /**
     * Replaced by each onAdReceive that carries a banner, so it holds the latest one.
     */
    public AdSdk.BannerAd banner;

    public String take() {
        // With no events this gives an empty string, which is how tests assert that nothing was
        // reported.
        String all = String.join(",", events);
        events.clear();
        return all;
    }

    @Override
    public void onAdLoad2() {
        events.add("load");
    }

    @Override
    public void onVideoCached() {
        events.add("cached");
    }

    @Override
    public void onReward() {
        events.add("reward");
    }

    @Override
    public void onVideoComplete() {
        events.add("complete");
    }

    @Override
    public void onAdReceive(AdSdk.BannerAd bannerAd) {
        banner = bannerAd;
        events.add("receive");
    }

    @Override
    public void onAdReceive() {
        events.add("receive");
    }

    @Override
    public void onError(int code, String msg) {
        events.add("error " + code + " " + msg);
    }

    @Override
    public void onAdShow() {
        events.add("show");
    }

    @Override
    public void onAdDismiss() {
        events.add("dismiss");
    }

    @Override
    public void onAdClick() {
        events.add("click");
    }

    @Override
    public void onAdClose() {
        events.add("close");
    }

    @Override
    public void onAdLoad(List<AdSdk.NativeExpressAd> ads) {
        cards.addAll(ads);
        events.add("loaded " + ads.size());
    }

    @Override
    public void onError(String adId, int code, String msg) {
        events.add("error " + adId + " " + code + " " + msg);
    }

    @Override
    public void onAdShow(String adId) {
        events.add("show " + adId);
    }

    @Override
    public void onAdClick(String adId) {
        events.add("click " + adId);
    }

    @Override
    public void onAdClose(String adId) {
        events.add("close " + adId);
    }
}
