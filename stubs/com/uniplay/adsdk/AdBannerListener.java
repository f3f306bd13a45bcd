/* Stand-in for the Juliang (Uniplay) ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.uniplay.adsdk;

public interface AdBannerListener {
    void onAdError(String msg);

    void onAdClick();

    void onAdShow(Object ad);
}
