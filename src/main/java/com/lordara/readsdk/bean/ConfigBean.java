package com.lordara.readsdk.bean;

import java.io.Serializable;

/**
 * One config entry of a parameter code. Its value arrives as parsed JSON and is then replaced by
 * the list of typed beans.
 */
public class ConfigBean implements Serializable {

    /**
     * Typed Object because it first holds parsed JSON and later typed beans; callers must check
     * which it holds.
     */
    private Object paramValue;

    public Object getParamValue() {
        return paramValue;
    }

    public void setParamValue(Object paramValue) {
        this.paramValue = paramValue;
    }
}
