/* Stand-in for the Kuaishou ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.kwad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsContentAllianceAd;
import com.kwad.sdk.export.i.KsFeedAd;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Loads answer on the main thread; a placement id of 0 or less has no fill. */
public class KsAdSDK {

    public static Context context;
    public static SdkConfig config;

    public static void init(Context appContext, SdkConfig sdkConfig) {
        context = appContext;
        config = sdkConfig;
    }

    public static IAdRequestManager getAdManager() {
        return MANAGER;
    }

    private static final IAdRequestManager MANAGER = new IAdRequestManager() {
        final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void loadRewardVideoAd(final AdScene scene, final RewardVideoAdListener listener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (scene.posId <= 0) {
                        listener.onError(1000, "no fill");
                    } else {
                        listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
                    }
                }
            });
        }

        @Override
        public void loadFeedAd(final AdScene scene, final FeedAdListener listener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (scene.posId <= 0) {
                        listener.onError(1000, "no fill");
                        return;
                    }
                    List<KsFeedAd> ads = new ArrayList<>();
                    for (int i = 1; i <= scene.adNum; i++) {
                        ads.add(new KsFeedAd("快手信息流 " + i));
                    }
                    listener.onFeedAdLoad(ads);
                }
            });
        }

        @Override
        public KsContentAllianceAd loadContentAllianceAd(AdScene scene) {
            return new KsContentAllianceAd(scene.posId);
        }
    };
}
