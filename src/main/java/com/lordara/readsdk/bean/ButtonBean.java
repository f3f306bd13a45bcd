/*
 * A serializable label and colour for a button, read through getters only.
 */
package com.lordara.readsdk.bean;

import java.io.Serializable;

public class ButtonBean implements Serializable {

    private String text;
    /** "#RRGGBB" */
    private String color;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
