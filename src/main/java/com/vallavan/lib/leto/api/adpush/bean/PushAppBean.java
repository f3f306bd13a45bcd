/*
 * Pairs a package name with a push time in public fields, with no accessors.
 */
package com.vallavan.lib.leto.api.adpush.bean;

import android.support.annotation.Keep;

@Keep
public class PushAppBean {
    public String packageName;
    public long pushTime;
}
