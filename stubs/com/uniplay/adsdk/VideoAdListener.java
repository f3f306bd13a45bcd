/* Stand-in for the Juliang (Uniplay) ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.uniplay.adsdk;

public interface VideoAdListener {
    void onVideoAdProgress(int played, int total);

    void onVideoAdReady();

    void onVideoAdStart();

    void onVideoAdFailed(String error);

    void onVideoAdComplete();

    void onVideoAdClose();
}
