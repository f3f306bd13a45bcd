/*
 * Single-method listener that receives an SDK auth string.
 */
package com.netease.readwap;

public interface ISetSDKAuthListener {
    public void setSDKAuth(String sdkAuth);
}
