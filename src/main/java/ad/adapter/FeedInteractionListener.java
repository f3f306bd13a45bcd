/*
 * Forwards a feed ad's click, show and dislike events to the load listener's
 * NativeExpressListener. Each event carries the id generated for that ad, so the caller can tell
 * which ad fired.
 */
package ad.adapter;

import com.kwad.sdk.export.i.KsFeedAd;

/**
 * 快手的信息流广告交互监听器
 *
 */
public class FeedInteractionListener implements KsFeedAd.AdInteractionListener{

    public final FeedLoadListener loadListener;
    public final String adId;

    public FeedInteractionListener(FeedLoadListener loadListener, String adId) {
        this.loadListener = loadListener;
        this.adId = adId;
    }

    @Override
    public void onAdClicked() {
        this.loadListener.listener.onAdClick(this.adId);
    }

    @Override
    public void onAdShow() {
        this.loadListener.listener.onAdShow(this.adId);
    }

    @Override
    public void onDislikeClicked() {
        // A dislike is reported to the caller as a close.
        this.loadListener.listener.onAdClose(this.adId);
    }
}
