package com.vallavan.lib.leto.config;

/**
 * The settings of the mini-game an ad shows in.
 */
public class AppConfig {

    /**
     * Set once here; nothing checks it, so it may be null.
     */
    public final String appId;

    public AppConfig(String appId) {
        this.appId = appId;
    }
}
