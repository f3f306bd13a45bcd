/*
 * An immutable pair of the host app's id and a debug flag, fixed when it is built and read-only
 * afterwards.
 */
package com.lordara.readsdk.bean;

/**
 * What the host app hands to ReadSdk.init.
 */
public class ReadConfig {

    private final String appId;
    private final boolean debug;

    public ReadConfig(String appId, boolean debug) {
        this.appId = appId;
        this.debug = debug;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }
}
