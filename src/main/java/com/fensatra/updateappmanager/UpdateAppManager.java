/*
 * Exposes two JavaScript-callable methods to React Native under the module name
 * "UpdateAppManager". Each one passes a URL to DownloadService's Builder, which queues a download.
 */
package com.fensatra.updateappmanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class UpdateAppManager extends ReactContextBaseJavaModule {
    private static final String TAG = "UpdateAppManager";

    public UpdateAppManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void downloadApp(String url) {
        // Null URLs and URLs without an "http" prefix are silently ignored; the prefix test
        // accepts both http and https.
        if(url==null || !url.startsWith("http")){
            return;
        }

        // The app's own APK goes through the same download queue as the games, under the app's name.
        String appName = getReactApplicationContext().getApplicationInfo().loadLabel(getReactApplicationContext().getPackageManager()).toString();
        // No icon URL is passed for the app's own update.
        DownloadService.Builder.create(url, appName, null).build(getReactApplicationContext());
    }

    @ReactMethod
    public void downloadGameApk(String downloadUrl,String gameName,String gameIcon) {
        if(downloadUrl==null || !downloadUrl.startsWith("http")){
            return;
        }

        DownloadService.Builder.create(downloadUrl,gameName,gameIcon)
                 .build(getReactApplicationContext());
    }
}
