/*
 * Wraps a loaded banner as an AdSdk.BannerAd and reaches the banner view, activity and container
 * through the listener that created it.
 */
package ad.adapter;

import com.lordara.adsdk.AdSdk;

import ad.util.ActivityUtils;

public class BannerAdImpl implements AdSdk.BannerAd {
    public final BannerViewListener listener;

    public BannerAdImpl(BannerViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // Detaches the banner only while the activity is alive, but destroys the view either way.
        if (ActivityUtils.isAlive(listener.activity)) {
            listener.container.removeAllViews();
        }
        listener.views[0].destroy();
    }

    @Override
    public void setRefreshInterval(int seconds) {
        listener.views[0].setRefresh(seconds);
    }
}
