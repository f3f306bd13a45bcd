/*
 * Adapts the SDK banner callbacks to an AdProvider.BannerListener by forwarding exposure, close,
 * click and load failure and dropping overlay and leave-app events. Its fields hold the banner
 * view, activity and container, so the BannerAdImpl handed out on receive can refresh or destroy
 * the banner.
 */
package ad.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class BannerViewListener implements UnifiedBannerADListener {
    public final AdProvider.BannerListener bannerListener;
    /**
     * One-element array that GdtAdAdapter.loadBannerAd fills only after constructing the view,
     * because the view needs this listener to be built.
     */
    public final UnifiedBannerView[] views;
    public final Activity activity;
    public final ViewGroup container;

    public BannerViewListener(GdtAdAdapter adapter, AdProvider.BannerListener bannerListener, UnifiedBannerView[] views, Activity activity, ViewGroup container) {
        this.bannerListener = bannerListener;
        this.views = views;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onADExposure() {
        bannerListener.onAdShow();
    }

    @Override
    public void onADReceive() {
        // Each receive hands the caller a new wrapper around this same listener.
        bannerListener.onAdReceive(new BannerAdImpl(this));
    }

    @Override
    public void onNoAD(AdError adError) {
        bannerListener.onError(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        bannerListener.onAdClose();
    }

    @Override
    public void onADCloseOverlay() {

    }

    @Override
    public void onADClicked() {
        bannerListener.onAdClick();
    }
}
