/* Stand-in for the carrier one-key sign-in SDK, which can't be had here (it needs a SIM, a carrier network and app credentials). */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
