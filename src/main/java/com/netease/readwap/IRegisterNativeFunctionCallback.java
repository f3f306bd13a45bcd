/*
 * Receives a function name and data, and answers through an IHandlerCallback.
 */
package com.netease.readwap;

/**
 * 注册 NA 函数的回调
 *
 */
public interface IRegisterNativeFunctionCallback {
    public void onHandle(String functionName, String data, IHandlerCallback callback);
}
