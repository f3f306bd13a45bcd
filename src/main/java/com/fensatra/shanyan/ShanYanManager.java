/*
 * Exposes a React Native module that runs the one-key phone login SDK and settles one JavaScript
 * Promise with the outcome. Native code calls the static init once with a Context, and its status
 * is only logged. JavaScript calls startShanyan, which asks the SDK for phone info and, only on
 * status 1022, goes on to openLoginAuth. openLoginAuth applies the "normal" page theme through
 * initView, opens the authorization page and resolves the Promise with the SDK's login result
 * string. Every other status rejects the Promise, using the numeric code as a string.
 */
package com.fensatra.shanyan;

import android.content.Context;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.fensatra.shanyan.utils.ConfigUtils;

import javax.annotation.Nonnull;

public class ShanYanManager extends ReactContextBaseJavaModule {

    /**
     * Log tag for every SDK status line this module writes.
     */
    private static final String TAG = ShanYanManager.class.getSimpleName();


    public ShanYanManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this name.
        return "ShanYan";
    }


    public static void init(Context context){
        OneKeyLoginManager.getInstance().init(context,
                "YOUR_APP_ID",
                "YOUR_APP_KEY",
                new InitListener() {
                    @Override
                    public void getInitStatus(int code, String result) {
                        Log.e(TAG, code + result);
                    }
                });
    }

    @ReactMethod
    public void startShanyan(final Promise promise) {
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                Log.e(TAG, code + result);
                // Any status other than 1022 rejects right away. For example, code 1023 rejects
                // with code "1023" and the SDK's result text as the message.
                if (code == 1022) {
                    openLoginAuth(promise);
                } else {
                    promise.reject(code + "", result);
                }
            }
        });
    }


    public void openLoginAuth(final Promise promise){
        initView("normal");
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                Log.e(TAG, code + result);

                // A 1000 status from opening the page leaves the promise pending until the one-key
                // login listener below reports.
                if (code != 1000) {
                    promise.reject(code + "", result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                Log.e(TAG, code + result);
                if (code == 1000) {         //一键登录成功
                    // The SDK's raw result string is passed on unparsed, so JavaScript must decode
                    // it itself.
                    promise.resolve(result);
                } else {         //一键登录失败
                    promise.reject(code + "", result);
                }
            }
        });
    }

    //闪验初始化页面
    public void initView(String type) {
        // Calling equals on the literal means a null type does not throw. Null and any string
        // other than "normal" select the CJS config.
        if ("normal".equals(type)){
            OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getNormalConfig(getReactApplicationContext()));
        }
        else{
            OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getCJSConfig(getReactApplicationContext()));
        }
    }
}
