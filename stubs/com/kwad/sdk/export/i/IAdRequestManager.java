/* Stand-in for the Kuaishou ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.kwad.sdk.export.i;

import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;

public interface IAdRequestManager {

    void loadRewardVideoAd(AdScene scene, RewardVideoAdListener listener);

    void loadFeedAd(AdScene scene, FeedAdListener listener);

    KsContentAllianceAd loadContentAllianceAd(AdScene scene);

    interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }
}
