package ad.adapter;

import com.kwad.sdk.export.i.KsFeedAd;

/**
 * 快手的信息流广告交互监听器
 *
 */
public class FeedInteractionListener implements KsFeedAd.AdInteractionListener{

    /**
     * The id ties SDK callbacks back to the matching NativeExpressAd given to the caller.
     */
    public final FeedLoadListener outer;
    public final String adId;

    public FeedInteractionListener(FeedLoadListener outer, String adId) {
        this.outer = outer;
        this.adId = adId;
    }

    @Override
    public void onAdClicked() {
        this.outer.listener.onAdClick(this.adId);
    }

    @Override
    public void onAdShow() {
        this.outer.listener.onAdShow(this.adId);
    }

    @Override
    public void onDislikeClicked() {
        // Tapping dislike is reported as a close.
        this.outer.listener.onAdClose(this.adId);
    }
}
