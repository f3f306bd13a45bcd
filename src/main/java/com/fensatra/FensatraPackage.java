/*
 * Hands React Native this app's native modules and declares no JavaScript modules or view
 * managers. createNativeModules starts the sign-in SDK with the application context before it
 * builds the three modules, so the SDK is set up before its module object exists.
 */
package com.fensatra;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.fensatra.appupdate.AppUpdateManager;
import com.fensatra.shanyan.ShanYanManager;
import com.fensatra.updateappmanager.UpdateAppManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the update and sign-in modules with React Native ("AppUpdate", "UpdateAppManager",
 * "ShanYan"), starting the sign-in SDK first.
 */
public class FensatraPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        ShanYanManager.init(reactContext.getApplicationContext());
        // Each call builds fresh module objects, and the init call above runs again every time
        // this method is called.
        return Arrays.<NativeModule>asList(new AppUpdateManager(reactContext), new UpdateAppManager(reactContext),
                new ShanYanManager(reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
