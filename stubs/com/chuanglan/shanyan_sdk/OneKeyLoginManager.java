/* Stand-in for the carrier one-key sign-in SDK, which can't be had here (it needs a SIM, a carrier network and app credentials). */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Phone info needs init and a ready SIM (1022, else 1023 not initialised, 1024 no SIM); the login
 * page (LoginAuthActivity) opens with 1000 and ends with 1000 and a token, or 1011 when left.
 */
public class OneKeyLoginManager {

    private static final OneKeyLoginManager instance = new OneKeyLoginManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    Context context;
    ShanYanUIConfig config;
    OpenLoginAuthListener openListener;
    OneKeyLoginListener loginListener;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appKey, final InitListener listener) {
        this.context = context.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(1022, "init ok");
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    listener.getPhoneInfoStatus(1023, "not initialised");
                    return;
                }
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
                    listener.getPhoneInfoStatus(1024, "no SIM ready");
                } else {
                    listener.getPhoneInfoStatus(1022, "phone info ok");
                }
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        this.openListener = openListener;
        this.loginListener = loginListener;
        context.startActivity(new Intent(context, LoginAuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
