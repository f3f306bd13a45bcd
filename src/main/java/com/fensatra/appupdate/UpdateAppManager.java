/*
 * A Builder fills in the activity, APK address, version, log text, constraint flag and
 * HttpManager, and update then shows the prompt. Its confirm button calls download, which shows a
 * progress dialog the user cannot cancel and has the HttpManager save the APK. On success it
 * closes the dialog and gives the file to BaseAppUtil.installApk; on error it closes the dialog
 * and shows a toast. The activity, apkUrl and httpManager must be set before update, because
 * download reads all three unchecked.
 */
package com.fensatra.appupdate;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.pelnefen.game.base.util.BaseAppUtil;

import java.io.File;

/**
 * The app's update: a dialog with the new version and its log (no way out when constraint), then
 * the APK's download with its progress, then the installer.
 */
public class UpdateAppManager {

    private AppCompatActivity activity;
    private String apkUrl;
    private String version;
    private boolean constraint;
    private String updateLog;
    private HttpManager httpManager;
    private AlertDialog dialog;
    private ProgressDialog progressDialog;

    public static class Builder {
        /**
         * The Builder writes straight into one manager it creates up front, so build returns that
         * same object each time, and setters called after build still change it.
         */
        private final UpdateAppManager manager = new UpdateAppManager();

        public Builder setActivity(AppCompatActivity activity) {
            manager.activity = activity;
            return this;
        }

        public Builder setApkUrl(String apkUrl) {
            manager.apkUrl = apkUrl;
            return this;
        }

        public Builder setVersion(String version) {
            manager.version = version;
            return this;
        }

        public Builder setConstraint(boolean constraint) {
            manager.constraint = constraint;
            return this;
        }

        public Builder setUpdateLog(String updateLog) {
            manager.updateLog = updateLog;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            manager.httpManager = httpManager;
            return this;
        }

        public UpdateAppManager build() {
            return manager;
        }
    }

    /** Shows the update dialog on the activity. */
    public void update() {
        // As with any AlertDialog button, pressing the confirm button also closes this dialog, so
        // the progress dialog opened by download takes its place.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version)
                .setMessage(updateLog)
                .setCancelable(!constraint)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        download();
                    }
                });
        if (!constraint) {
            builder.setNegativeButton("以后再说", null);
        }
        dialog = builder.show();
    }

    void download() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载 " + version);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Uses the external cache directory, or the internal cache when getExternalCacheDir
        // returns null because external storage is unavailable; the APK is saved in an "update"
        // folder inside it.
        File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "update");
        // Takes the file name from the URL's last path segment, so a path "/dl/app-2.apk?x=1"
        // gives "app-2.apk"; a URL with no path segment gives null, and the name falls back to
        // "update.apk".
        String name = Uri.parse(apkUrl).getLastPathSegment();
        httpManager.download(apkUrl, dir.getPath(), name != null ? name : "update.apk", new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                progressDialog.setProgress(0);
            }

            @Override
            public void onProgress(float progress, long total) {
                // Progress comes as a fraction from 0 to 1, and multiplying by 100 fits
                // setMax(100): 0.375 becomes 37. With UpdateAppHttpUtil an unknown content length
                // is reported as 0, so the bar then stays empty until the download ends.
                progressDialog.setProgress((int) (progress * 100));
            }

            @Override
            public void onResponse(File file) {
                progressDialog.dismiss();
                BaseAppUtil.installApk(activity, file);
            }

            @Override
            public void onError(String error) {
                progressDialog.dismiss();
                // Shows a short toast with the error text appended, then leaves the user on the
                // activity with no retry offered.
                Toast.makeText(activity, "下载失败：" + error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
