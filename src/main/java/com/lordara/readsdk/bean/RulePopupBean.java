/*
 * The rules popup's content: an ordered list of rule sections and one button's label and colour,
 * all serializable.
 */
package com.lordara.readsdk.bean;

import java.io.Serializable;
import java.util.List;

public class RulePopupBean implements Serializable {

    private List<RuleBean> rule;
    private ButtonBean button;

    public List<RuleBean> getRule() {
        return rule;
    }

    public ButtonBean getButton() {
        return button;
    }
}
