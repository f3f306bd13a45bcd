/* Stand-in for the GDT ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** loadData(count) delivers count video ads, each a page link, not an app. */
public class NativeUnifiedAD {

    private final String posId;
    private final NativeADUnifiedListener listener;
    public int videoPlayPolicy;
    public int videoContainerRender;

    public NativeUnifiedAD(Activity activity, String appId, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
        videoPlayPolicy = policy;
    }

    public void setVideoADContainerRender(int render) {
        videoContainerRender = render;
    }

    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId) || count <= 0) {
                    listener.onNoAD(AdError.NO_FILL);
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new NativeUnifiedADData("视频广告 " + i, "广告描述 " + i, null, null, 2, false));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
