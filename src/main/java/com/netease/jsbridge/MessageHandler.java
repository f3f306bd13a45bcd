/*
 * Handler that receives a message's data and a callback for replying.
 */
package com.netease.jsbridge;

public interface MessageHandler {
    public abstract void handle(String data, ResponseCallback responseCallback);
}
