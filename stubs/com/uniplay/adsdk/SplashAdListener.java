/* Stand-in for the Juliang (Uniplay) ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.uniplay.adsdk;

public interface SplashAdListener {
    void onSplashAdShow();

    void onSplashAdClick();

    void onSplashAdFailed(String msg);

    void onSplashAdDismiss();
}
