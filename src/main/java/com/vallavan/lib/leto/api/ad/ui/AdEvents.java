package com.vallavan.lib.leto.api.ad.ui;

/**
 * Holds the listener types of the in-house ads.
 */
public class AdEvents {

    /** What an in-house ad tells its caller. */
    public interface AdEventListener {
        void onShow();

        void onClick();

        void onFailed(String msg);
    }
}
