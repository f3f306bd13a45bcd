/*
 * Single-method callback that receives one string result or reply.
 */
package com.netease.jsbridge;

public interface ResponseCallback {
    void onResponse(String data);
}
