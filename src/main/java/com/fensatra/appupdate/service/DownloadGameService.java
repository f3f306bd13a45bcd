/*
 * A bound service. bindService binds with BIND_AUTO_CREATE, onBind returns a new
 * DownloadGameBinder, and the caller starts a download through the binder's start. Each start
 * downloads with UpdateAppHttpUtil into a "game" folder under the cache and passes start, size and
 * progress on to the DownloadCallback. On success it asks onFinish whether to open the installer.
 * Both success and failure go through end, and as Android handles bound services, stopSelf does
 * not destroy the service while a client is still bound.
 */
package com.fensatra.appupdate.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.fensatra.appupdate.HttpManager;
import com.fensatra.appupdate.http.UpdateAppHttpUtil;
import com.pelnefen.game.base.util.BaseAppUtil;

import java.io.File;

/**
 * Downloads one game APK for a bound caller, telling it the download's course through a
 * DownloadCallback; every download ends with onEnd, and the service then stops.
 */
public class DownloadGameService extends Service {

    public interface DownloadCallback {
        void onStart();

        void setMax(long totalSize);

        void onProgress(float progress, long totalSize);

        /** Whether to open the installer while the app is on screen. */
        boolean onInstallAppAndAppOnForeground(File file);

        /** Whether to open the installer. */
        boolean onFinish(File file);

        void onError(String msg);

        void onEnd();
    }

    public class DownloadGameBinder extends Binder {

        public void start(String apkUrl, String appName, String fileName, String appIcon, final DownloadCallback callback) {
            // Uses the external cache directory, or the internal cache when external storage is
            // unavailable and getExternalCacheDir returns null.
            File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "game");
            new UpdateAppHttpUtil().download(apkUrl, dir.getPath(), fileName, new HttpManager.FileCallback() {
                // Each start creates its own file callback, so this flag makes setMax run once per
                // download, just before the first onProgress; with UpdateAppHttpUtil, total is -1
                // when the length is unknown.
                boolean sized;

                @Override
                public void onBefore() {
                    // With UpdateAppHttpUtil this runs on start's calling thread, before the
                    // request is queued; the later callbacks run on the main thread.
                    callback.onStart();
                }

                @Override
                public void onProgress(float progress, long total) {
                    if (!sized) {
                        sized = true;
                        callback.setMax(total);
                    }
                    callback.onProgress(progress, total);
                }

                @Override
                public void onResponse(File file) {
                    // Opens the installer only when onFinish returns true; either way, end
                    // follows.
                    if (callback.onFinish(file)) {
                        BaseAppUtil.installApk(DownloadGameService.this, file);
                    }
                    end(callback);
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                    end(callback);
                }
            });
        }
    }

    public static void bindService(Context context, ServiceConnection connection) {
        context.bindService(new Intent(context, DownloadGameService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadGameBinder();
    }

    void end(DownloadCallback callback) {
        callback.onEnd();
        // Runs after onEnd, so the caller hears of the end before the service asks to stop.
        stopSelf();
    }
}
