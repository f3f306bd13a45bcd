package com.netease.readwap;

/**
 * 调用 NA 函数的回调接口
 *
 */
public interface IHandlerCallback {
    /**
     * Called with the native function's result string.
     */
    public void onCallback(String result);
}
