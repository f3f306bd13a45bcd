/*
 * One rule section for the rules popup: a title and its lines of text, read through getters only.
 */
package com.lordara.readsdk.bean;

import java.io.Serializable;
import java.util.List;

public class RuleBean implements Serializable {

    private String title;
    private List<String> text;

    public String getTitle() {
        return title;
    }

    public List<String> getText() {
        return text;
    }
}
