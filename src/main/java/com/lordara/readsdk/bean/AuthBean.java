package com.lordara.readsdk.bean;

/**
 * The authorisation's result: the channel key and the reader's sdkAuth.
 */
public class AuthBean {

    /**
     * With no setters, these stay null unless filled reflectively, as by a JSON parser.
     */
    private String key;
    private String sdkAuth;

    public String getKey() {
        return key;
    }

    public String getSdkAuth() {
        return sdkAuth;
    }
}
