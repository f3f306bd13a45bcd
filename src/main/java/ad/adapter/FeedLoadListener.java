/*
 * Turns a batch of loaded feed ads into NativeExpressAd wrappers and hands them to the caller's
 * listener in a single onAdLoad call. Each usable ad gets a fresh id, shared by its wrapper and
 * its FeedInteractionListener. Later click, show and close events therefore carry the same id as
 * the wrapper the caller holds. Load failures go to onError with a null first argument.
 */
package ad.adapter;

import ad.util.IdGenerator;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFeedAd;
import com.lordara.adsdk.AdSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手的信息流广告加载监听器
 *
 */
public class FeedLoadListener implements IAdRequestManager.FeedAdListener {

    public final AdProvider.NativeExpressListener listener;
    public final Activity activity;


    public FeedLoadListener(KsAdapter ksAdapter, AdProvider.NativeExpressListener listener, Activity activity) {
        super();
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        this.listener.onError(null, code, msg);
    }

    @Override
    public void onFeedAdLoad(@Nullable final List<KsFeedAd> adList) {
        // Null and empty lists are reported as an error. If every ad lacks a view, the caller
        // still gets onAdLoad, with an empty list.
        if (adList == null || adList.isEmpty()) {
            this.listener.onError(null, -50001, "没有广告");
            return;
        }

        List<AdSdk.NativeExpressAd> adViews = new ArrayList<>(adList.size());
        for (KsFeedAd ksFeedAd : adList) {
            final View view = ksFeedAd.getFeedView(this.activity);
            if (view == null) {
                // 此条不获取
                continue;
            }
            final String id = IdGenerator.generate();
            ksFeedAd.setAdInteractionListener(new FeedInteractionListener(this, id));
            adViews.add(new AdSdk.NativeExpressAd() {
                @Override
                public String getId() {
                    return id;
                }

                @Override
                public void render(ViewGroup viewGroup) {
                    // A View can have only one parent, so it is detached first. Otherwise addView
                    // would throw when render is called again with another container.
                    if (view.getParent() != null) {
                        ((ViewGroup)view.getParent()).removeView(view);
                    }
                    viewGroup.removeAllViews();
                    viewGroup.addView(view);
                }

                @Override
                public void destroy() {
                }
            });
        }
        listener.onAdLoad(adViews);
    }
}
