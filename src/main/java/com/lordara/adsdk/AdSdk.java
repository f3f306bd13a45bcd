package com.lordara.adsdk;

import android.view.ViewGroup;

/**
 * The ad handles that the adapters give to their callers.
 */
public class AdSdk {

    /** A card ad; events about it carry its id. */
    public interface NativeExpressAd {
        String getId();

        /** Shows the ad in the container, in place of what the container held. */
        void render(ViewGroup container);

        void destroy();
    }

    /** A full-screen "draw video" ad; events about it carry its id. */
    public interface DrawVideoAd {
        String getId();

        String getCoverUrl();

        String getAvatarUrl();

        String getAuthor();

        String getTitle();

        String getAdUrl();

        void render(ViewGroup container);

        void destroy();
    }

    /**
     * A banner has no id; it is controlled only through destroy and its refresh interval.
     */
    public interface BannerAd {
        void destroy();

        void setRefreshInterval(int seconds);
    }
}
