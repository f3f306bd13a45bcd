/*
 * Relays reward video playback events to the caller's RewardListener, which the load listener
 * holds. The start of playback counts as a show, reward verification as the reward, and page
 * dismissal as a close.
 */
package ad.adapter;

import com.kwad.sdk.export.i.KsRewardVideoAd;

/**
 * 快手的广告激励交互监听器
 *
 */
public class RewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {

    public final RewardLoadListener loadListener;

    public RewardInteractionListener(RewardLoadListener loadListener) {
        super();
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked() {
        this.loadListener.listener.onAdClick();
    }

    @Override
    public void onPageDismiss() {
        this.loadListener.listener.onAdClose();
    }

    @Override
    public void onRewardVerify() {
        this.loadListener.listener.onReward();
    }

    @Override
    public void onVideoPlayEnd() {
        this.loadListener.listener.onVideoComplete();
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        // Only the extra code goes into the message; the main code becomes the error code.
        this.loadListener.listener.onError(code, "视频播放出错：" + extra);
    }

    @Override
    public void onVideoPlayStart() {
        this.loadListener.listener.onAdShow();
    }
}
