package com.pelnefen.game.base.ad.bean;

/**
 * One ad platform's settings: which platform, and the placement to show.
 */
public class AdConfig {

    private final String platform;
    private final String posId;

    /**
     * Both fields are final, so BaseVideoAd's one read of posId in its constructor stays current.
     */
    public AdConfig(String platform, String posId) {
        this.platform = platform;
        this.posId = posId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPosId() {
        return posId;
    }
}
