/*
 * Forwards a video ad's exposure, click and error events to the caller's DrawVideoListener under
 * the ad's id, and refreshes the call-to-action label when the ad's state changes.
 * DrawVideoAdImpl.render attaches it only to pattern type 2 ads, so other native ads report none
 * of these events through it.
 */
package ad.adapter;

import android.widget.Button;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

public class NativeEventListener implements NativeADEventListener {
    public final DrawVideoAdImpl drawAd;
    public final Button btnCta;

    public NativeEventListener(DrawVideoAdImpl drawAd, Button btnCta) {
        this.drawAd = drawAd;
        this.btnCta = btnCta;
    }

    @Override
    public void onADExposed() {
        drawAd.listener.loadListener.onAdShow(drawAd.id);
    }

    @Override
    public void onADClicked() {
        drawAd.listener.loadListener.onAdClick(drawAd.id);
    }

    @Override
    public void onADError(AdError adError) {
        drawAd.listener.loadListener.onError(drawAd.id, adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADStatusChanged() {
        drawAd.listener.adapter.updateButtonText(btnCta, drawAd.adData);
    }
}
