/*
 * Initializes the SDK by storing the application context, debug flag and app id from ReadConfig in
 * AppGlobals, then starting a config load through ConfigRetrier.
 */
package com.lordara.readsdk.sdk;

import android.content.Context;

import com.lordara.readsdk.bean.ReadConfig;

import read.core.AppGlobals;
import read.ui.ConfigRetrier;

public class ReadSdk {

    public static void init(Context context, ReadConfig readConfig) {
        context = context.getApplicationContext();
        AppGlobals.context = context.getApplicationContext();
        AppGlobals.isDebug = readConfig.isDebug();
        AppGlobals.appId = readConfig.getAppId();
        new ConfigRetrier(context).retryLoadConfig();
    }
}
