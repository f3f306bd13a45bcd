/*
 * Exposes an app-update module to React Native under the name "AppUpdate". update hands the URL,
 * version, constraint flag and log, along with the current activity and an UpdateAppHttpUtil, to
 * an UpdateAppManager and starts it. install allows one game download at a time: it binds
 * DownloadGameService only when that service is not found running and no connection is held, then
 * passes its arguments to the binder's start once connected. The serviceConnection field is shared
 * between install and the download callback's onEnd, which releases it.
 */
package com.fensatra.appupdate;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.fensatra.appupdate.http.UpdateAppHttpUtil;
import com.fensatra.appupdate.service.DownloadGameService;

import java.io.File;
import java.util.List;

public class AppUpdateManager extends ReactContextBaseJavaModule {
    /**
     * Non-null from the bind in install until onEnd unbinds it, so it also serves as the busy flag
     * for new install requests.
     */
    private ServiceConnection serviceConnection;
    private final static String TAG = "AppUpdateManager";

    public AppUpdateManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AppUpdate";
    }

    @ReactMethod
    public void update(String apkUrl, String version, boolean constraint, String updateLog) {
        // The current activity must be an AppCompatActivity, or the cast throws ClassCastException
        // before any update work begins.
        new UpdateAppManager.Builder()
                .setActivity((AppCompatActivity) getCurrentActivity())
                .setApkUrl(apkUrl)
                .setVersion(version)
                .setConstraint(constraint)
                .setUpdateLog(updateLog)
                .setHttpManager(new UpdateAppHttpUtil())
                .build()
                .update();
    }

    @ReactMethod
    public void install(final String apkUrl, final String appName, final String fileName, final String appIcon) {
        // Compared against the fully qualified class name of each running service, so this string
        // must match DownloadGameService's package and class exactly.
        boolean downloadServiceExist = isServiceExisted(getReactApplicationContext(), "com.fensatra.appupdate.service.DownloadGameService");
        // A connection still in the field is a download whose service may not be reported yet.
        if (!downloadServiceExist && serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Runs when binding completes; the arguments are the ones captured from this
                    // install call, and the binder is cast to the service's own binder type.
                    startDownloadGame(apkUrl, appName, fileName, appIcon, (DownloadGameService.DownloadGameBinder) service);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            DownloadGameService.bindService(getReactApplicationContext(), serviceConnection);
        } else {
            // Only one download runs at a time; while the service is bound or running, a new
            // request is refused with a toast.
            Toast.makeText(getReactApplicationContext(), "游戏下载器已存在下载任务，请排队等候", Toast.LENGTH_SHORT).show();
        }
    }

    public void startDownloadGame(String apkUrl, String appName, String fileName, String appIcon, DownloadGameService.DownloadGameBinder downloadGameBinder) {
        // Only onEnd does work here; the start, progress, error and finish hooks are empty, so
        // none of those events reach JavaScript.
        downloadGameBinder.start(apkUrl, appName, fileName, appIcon, new DownloadGameService.DownloadCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void setMax(long totalSize) {

            }

            @Override
            public void onProgress(float progress, long totalSize) {

            }

            @Override
            public boolean onInstallAppAndAppOnForeground(File file) {
                return false;
            }

            @Override
            public boolean onFinish(File file) {
                return false;
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onEnd() {
                // Unbinding here ends the binding made in install; clearing the field lets the
                // next install bind again.
                getReactApplicationContext().unbindService(serviceConnection);
                serviceConnection = null;
            }

        });
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceExisted(Context context, String serviceName) {
        // Requests up to Integer.MAX_VALUE entries so that the list is not cut short.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        // An empty list returns false at once; the loop below would give the same result.
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }
}
