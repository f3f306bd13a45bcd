/*
 * Handles the result of a reward video request. It checks the first ad and reports the load. If
 * the Activity is still alive, it attaches a RewardInteractionListener and shows the ad at once.
 */
package ad.adapter;

import ad.util.ActivityUtils;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;

import java.util.List;

/**
 * 快手的视频加载监听器
 *
 */
public class RewardLoadListener implements IAdRequestManager.RewardVideoAdListener{

    public final AdProvider.RewardListener listener;
    /**
     * One-element array shared with the caller. When its entry is already true, a load result is
     * dropped without any callback.
     */
    public final boolean[] loaded;
    public final Activity activity;

    public RewardLoadListener(KsAdapter adapter, AdProvider.RewardListener listener, boolean[] loaded, Activity activity) {
        this.listener = listener;
        this.loaded = loaded;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        this.listener.onError(code, msg);
    }

    @Override
    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {

        if (this.loaded[0]) {
            // 标志已置位，不再处理
            return;
        }

        // Only the first ad is used. A missing list, or a first ad that is not enabled, is
        // reported as no ad.
        if (adList == null
                || adList.isEmpty()
                || !adList.get(0).isAdEnable()) {
            this.listener.onError(-50001,"没有广告");
            return;
        }

        // This fires before the Activity check, so the caller sees a load even when nothing is
        // shown.
        this.listener.onAdLoad2();

        if (!ActivityUtils.isAlive(this.activity)) {
            // Activity 已失效，不再展示
            return;
        }

        // 回调 onVideoCached
        this.listener.onVideoCached();

        // 设置交互监听并展示激励视频
        adList.get(0).setRewardAdInteractionListener(new RewardInteractionListener(this));
        adList.get(0).showRewardVideoAd(this.activity, null);
    }
}
