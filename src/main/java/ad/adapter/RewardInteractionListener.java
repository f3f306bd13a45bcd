package ad.adapter;

import com.kwad.sdk.export.i.KsRewardVideoAd;

/**
 * 快手的广告激励交互监听器
 *
 */
public class RewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {

    /**
     * Events are forwarded to the listener held by the load listener that created this object.
     */
    public final RewardLoadListener outer;

    public RewardInteractionListener(RewardLoadListener outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void onAdClicked() {
        this.outer.listener.onAdClick();
    }

    @Override
    public void onPageDismiss() {
        this.outer.listener.onAdClose();
    }

    @Override
    public void onRewardVerify() {
        this.outer.listener.onReward();
    }

    @Override
    public void onVideoPlayEnd() {
        this.outer.listener.onVideoComplete();
    }

    @Override
    public void onVideoPlayError(int i, int i1) {
        // The first SDK value becomes the error code and the second is only appended to the
        // message text.
        this.outer.listener.onError(i, "视频播放出错：" + i1);
    }

    @Override
    public void onVideoPlayStart() {
        // The show callback fires when playback starts, not when the page opens.
        this.outer.listener.onAdShow();
    }
}
