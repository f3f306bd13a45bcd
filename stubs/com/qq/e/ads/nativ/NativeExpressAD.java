/* Stand-in for the GDT ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** loadAD(count) delivers count card views. */
public class NativeExpressAD {

    private final Activity activity;
    private final String posId;
    private final NativeExpressADListener listener;
    public VideoOption videoOption;
    public int videoPlayPolicy;

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onNoAD(AdError error);
    }

    /**
     * The size argument is dropped in this stub, whereas the GDT SDK lays out each card to the
     * given ADSize.
     */
    public NativeExpressAD(Activity activity, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void setVideoPlayPolicy(int policy) {
        videoPlayPolicy = policy;
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId) || count <= 0) {
                    listener.onNoAD(AdError.NO_FILL);
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    views.add(new NativeExpressADView(activity, listener, "信息流广告 " + i));
                }
                listener.onADLoaded(views);
            }
        });
    }
}
