/* Stand-in for the GDT ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onADExposure();

    void onADReceive();

    void onNoAD(AdError error);

    void onADOpenOverlay();

    void onADLeftApplication();

    void onADClosed();

    void onADCloseOverlay();

    void onADClicked();
}
