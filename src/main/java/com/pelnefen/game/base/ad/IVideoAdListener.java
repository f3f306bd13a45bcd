package com.pelnefen.game.base.ad;

/**
 * What a rewarded video ad reports, with the platform it came from.
 */
public interface IVideoAdListener {
    /**
     * platform names the ad platform that raised each event, so one listener can serve several.
     */
    void onAdLoaded(int platform, int count);

    void onPresent(int platform);

    void onVideoStart(int platform);

    void onVideoComplete(int platform);

    void onDismissed(int platform);

    void onFailed(int platform, String msg);
}
