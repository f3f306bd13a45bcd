/*
 * Web view callback that handles only login requests, storing the given auth listener on the
 * ReadFragment; every other callback keeps the adapter's empty body.
 */
package read.ui;

import com.netease.readwap.ISetSDKAuthListener;

public class LoginCallback extends ReadWapCallbackAdapter {

    public final ReadFragment fragment;

    public LoginCallback(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doLogin(ISetSDKAuthListener callback, String activityInfo) {
        // 保存登录授权回调
        fragment.authListener = callback;
    }
}
