package com.lordara.readsdk.bean;

/**
 * The authorisation request's body: the user and the novel channel's settings.
 */
public class AuthBodyBean {

    private final ReadUserBean user;
    /**
     * Copied from the config at construction, so a null config throws here.
     */
    private final Object neteaseNovel;

    public AuthBodyBean(ReadUserBean user, ConfigBean500200 config) {
        this.user = user;
        this.neteaseNovel = config.getNeteaseNovel();
    }
}
