/*
 * Receives native unified ads from the SDK, wraps each in a DrawVideoAdImpl with its own generated
 * id and empty URL cache, and passes the whole list to the caller's DrawVideoListener. Its fields
 * are how every wrapper and the wrapper's listeners later reach the adapter, the activity and the
 * caller.
 */
package ad.adapter;

import android.app.Activity;

import com.lordara.adsdk.AdSdk;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import ad.util.IdGenerator;

public class NativeUnifiedListener implements NativeADUnifiedListener {
    public final GdtAdAdapter adapter;
    public final AdProvider.DrawVideoListener loadListener;
    public final Activity activity;

    public NativeUnifiedListener(GdtAdAdapter adapter, AdProvider.DrawVideoListener loadListener, Activity activity) {
        this.adapter = adapter;
        this.loadListener = loadListener;
        this.activity = activity;
    }


    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // A null or empty result becomes error -20000 with no ad id, so onAdLoad here only ever
        // gets a non-empty list.
        if (list == null || list.isEmpty()) {
            loadListener.onError(null, -20000, "没有广告");
            return;
        }
        List<AdSdk.DrawVideoAd> drawVideoAds = new ArrayList<>(list.size());
        for (NativeUnifiedADData adData : list) {
            final String id = IdGenerator.generate();
            // A fresh one-slot cache per ad keeps the URL found for one ad from being returned for
            // another.
            final String[] adUrlHolder = new String[1];
            drawVideoAds.add(new DrawVideoAdImpl(this, id, adUrlHolder, adData));
        }
        loadListener.onAdLoad(drawVideoAds);
    }

    @Override
    public void onNoAD(AdError adError) {
        loadListener.onError(null, adError.getErrorCode(), adError.getErrorMsg());
    }
}
