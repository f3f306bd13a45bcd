package com.lordara.readsdk.bean;

import java.io.Serializable;

/**
 * Parameter code 500200: the novel channel's settings and the reward-rule popup.
 */
public class ConfigBean500200 implements Serializable {

    /**
     * Typed Object because the settings pass through unread, as into AuthBodyBean.
     */
    private Object neteaseNovel;
    private RulePopupBean neteaseRulePopup;

    public Object getNeteaseNovel() {
        return neteaseNovel;
    }

    public RulePopupBean getNeteaseRulePopup() {
        return neteaseRulePopup;
    }
}
