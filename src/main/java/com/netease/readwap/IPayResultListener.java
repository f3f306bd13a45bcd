/*
 * Receives a payment outcome as a success flag plus an error message.
 */
package com.netease.readwap;

public interface IPayResultListener {
    public void onPayResult(boolean paySuccess, String errorMsg);
}
