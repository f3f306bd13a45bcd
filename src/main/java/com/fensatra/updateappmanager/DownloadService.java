/*
 * Downloads APK files one at a time from a queue, shows each in its own notification, then opens
 * the package installer or offers the browser as a fallback. Callers use the nested Builder, which
 * packs the URL, name, icon and small-icon id into an intent and starts the service. Each
 * onStartCommand builds a notification keyed by its start id, queues a cell-data entry and starts
 * a DownloadApkAsyncTask if none is running. The task reports through a listener into start,
 * update, success and error, which share the manager and builder fields. success and error both
 * end in stopService, which drops the queue head and starts the next entry or stops the service.
 */
package com.fensatra.updateappmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fensatra.updateappmanager.utils.DataCleanManager;
import com.fensatra.updateappmanager.utils.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class DownloadService extends Service {

    private static final String URL = "downloadUrl";
    private static final String ICO_SMALL_RES_ID = "icoSmallResId";
    private static final String GAMENAME = "gameName";
    private static final String GAMEICON = "gameIcon";
    /**
     * Relative path under external storage that getDownloadDir uses when non-null; it is also the
     * directory cleared when a finished download's file is missing.
     */
    private static String storeDir;
    /**
     * Copied from the queue head by startDownloadApkTask; the callbacks read gameName from here,
     * and error reads downloadUrl.
     */
    private String downloadUrl;
    private String gameName;
    private String gameIcon;
    private int icoSmallResId;
    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    private DownloadApkAsyncTask downloadApkTask;
    public static final int DEFAULT_RES_ID = -1;
    public static final String TAG = "DownloadService";
    /**
     * True from startDownloadApkTask until success or error, so onStartCommand does not start a
     * second task while one runs.
     */
    private boolean isDownloading = false;
    /**
     * Pending requests in arrival order; index 0 is the entry being downloaded, and it stays in
     * the list until stopService removes it.
     */
    private List<DownloadApkAsyncTaskCellData> downloadCellDataList = new ArrayList<>();

    private Intent installIntent(String apkFilePath) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK is needed because this intent is started from a service context, which has no
        // activity task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(getBaseContext(), "com.x7game.fileprovider", new File(apkFilePath));//在AndroidManifest中的android:authorities值
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * 浏览器跳转
     */
    private static Intent webLauncher(String downloadUrl) {
        Uri webUri = Uri.parse(downloadUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 通过url获取文件名
     */
    public static String getSaveFileName(String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            return "noName.apk";
        }
        return url.substring(url.lastIndexOf("/"));
    }

    /**
     * 获取下载文件夹
     */
    public static File getDownloadDir(DownloadService service) {
        File downloadDir;
        // Uses the app's internal cache when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (storeDir != null) {
                downloadDir = new File(Environment.getExternalStorageDirectory(), storeDir);
            } else {

                downloadDir = new File(service.getExternalCacheDir(), "update");
            }
        } else {

            downloadDir = new File(service.getCacheDir(), "update");
        }

        // mkdirs also creates any missing parent directories.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        return downloadDir;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means binding is refused, so the service is driven through startService.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after the process was killed brings no intent and nothing left to download.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String gameName = intent.getStringExtra(GAMENAME);
        // Builds the notification first, so a request shows at once even while it waits in the
        // queue.
        buildNotification(startId, gameName);//构建通知
        // If the small-icon extra is missing, it becomes DEFAULT_RES_ID.
        DownloadApkAsyncTaskCellData downloadApkAsyncTaskCellData = new DownloadApkAsyncTaskCellData(startId, intent.getStringExtra(URL), intent.getStringExtra(GAMENAME), intent.getStringExtra(GAMEICON), intent.getIntExtra(ICO_SMALL_RES_ID, DEFAULT_RES_ID));
        downloadCellDataList.add(downloadApkAsyncTaskCellData);
        Toast.makeText(this, gameName + "已开启全速下载，请前往通知栏查看进度", Toast.LENGTH_LONG).show();
        // Starts a task only when idle; otherwise the entry waits until stopService reaches it.
        if (!isDownloading) {
            startDownloadApkTask();
        }
        // The base implementation returns START_STICKY, so a killed process may restart the
        // service with a null intent, which the check above handles.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Passing true interrupts the task's worker thread if it is running.
        if (downloadApkTask != null) {
            downloadApkTask.cancel(true);
        }

        builder = null;
        super.onDestroy();
    }

    /**
     * Precondition: the queue is non-empty, or get(0) throws. Copies the head's data into fields
     * for the callbacks and routes the task's listener to this service's notification methods, so
     * the start id ties every update to that request's notification id.
     */
    public void startDownloadApkTask() {
        isDownloading = true;
        DownloadApkAsyncTaskCellData currentCellData = downloadCellDataList.get(0);
        int startId = currentCellData.getStartId();
        downloadUrl = currentCellData.getDownloadUrl();
        gameName = currentCellData.getGameName();
        gameIcon = currentCellData.getGameIcon();
        icoSmallResId = currentCellData.getIcoSmallResId();
        downloadApkTask = new DownloadApkAsyncTask(this, startId);
        downloadApkTask.setDownloadProgressListener(new DownloadProgressListener() {
            @Override
            public void start(int targetId) {
                DownloadService.this.start(targetId);
            }

            @Override
            public void update(int targetId, int progress) {
                DownloadService.this.update(targetId, progress);
            }

            @Override
            public void success(int targetId, String path) {
                DownloadService.this.success(targetId, path);
            }

            @Override
            public void error(int targetId) {
                DownloadService.this.error(targetId);
            }
        });
        downloadApkTask.execute(downloadUrl);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void buildNotification(int startId, String gameName) {
        // Using the start id as channel id and name gives each request its own channel;
        // IMPORTANCE_LOW keeps the frequent progress updates silent.
        String channelId = startId + "";
        String channelName = startId + "";
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(channel);
        }
        // Replaces the shared builder, so start, update, success and error all change whichever
        // builder was created last.
        builder = new NotificationCompat.Builder(this);
        // A maximum of 100 with indeterminate set to false shows an empty bar until update reports
        // progress.
        builder.setChannelId(channelId)
                .setContentTitle(gameName)
                .setContentText(getString(R.string.update_app_model_prepare))
                .setWhen(System.currentTimeMillis())
                .setProgress(100, 0, false)
                .setSmallIcon(R.drawable.ic_launcher);

        // The notification id equals the start id, so each request has its own notification entry.
        manager.notify(startId, builder.build());
    }

    public void start(int startId) {
        builder.setContentTitle(gameName);
        manager.notify(startId, builder.build());
    }

    public void update(int startId, int progress) {
        Log.e(TAG, "正在下载" + startId + "下载进度" + progress);
        // Progress is out of 100: a value of 42 fills the bar to 42 of 100, and the text resource
        // gets 42 and "%" as its format arguments.
        builder.setContentTitle(gameName)
                .setProgress(100, progress, false)
                .setContentText(getString(R.string.update_app_model_progress, progress, "%"));
        manager.notify(startId, builder.build());
    }

    public void success(int startId, String path) {
        Log.e(TAG, "下载完成" + startId + "path" + path);
        isDownloading = false;
        // setProgress(0, 0, false) removes the progress bar from the notification.
        builder.setContentTitle(gameName).setProgress(0, 0, false).setContentText(getString(R.string.update_app_model_success));

        // 安装应用
        if (FileHelper.checkFileIsExists(path)) {
            // When the file exists, the notification becomes tap-to-install and auto-cancels, and
            // the installer is also opened right away.
            Intent intent = installIntent(path);
            Log.e(TAG, intent + "");
            Log.e(TAG, intent.getAction());
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Notification.Builder 设置点击展开后可以安装点击事件
            builder.setContentIntent(pendingIntent).setAutoCancel(true);
            // 直接点击点击安装
            builder.build().contentIntent = pendingIntent;
            manager.notify(startId, builder.build());
            // Starting an activity from a service works here because installIntent sets
            // FLAG_ACTIVITY_NEW_TASK.
            startActivity(intent);
        } else {
            // 删除apk文件
            DataCleanManager.deleteFilesByDirectory(storeDir);
        }

        // Runs on both branches, so the queue moves on whether or not the file was found.
        stopService();
    }

    public void error(int startId) {
        Log.e(TAG, "下载失败" + startId);
        isDownloading = false;
        // On failure, tapping the notification opens the download URL in a browser.
        Intent webLauncherIntent = webLauncher(downloadUrl);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, webLauncherIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentTitle(gameName)
                .setContentText(getString(R.string.update_app_model_error))
                .setContentIntent(pendingIntent)
                .setProgress(0, 0, false);
        Notification notification = builder.build();
        notification.contentIntent = pendingIntent;
        manager.notify(startId, notification);
        stopService();
    }

    /**
     * 关闭Service
     */
    public void stopService() {
        // 完成列表中删除
        downloadCellDataList.remove(0);
        // 判断下一个
        if (!downloadCellDataList.isEmpty()) {
            // 开启下一个
            startDownloadApkTask();
        } else {
            // 全部完成关闭服务
            stopSelf();
        }
    }

    /**
     * 创建者
     */
    public static class Builder {
        private String downloadUrl, gameName, gameIcon;
        /**
         * DEFAULT_RES_ID means "not set"; build replaces it with the app's icon id.
         */
        private int icoResId = DEFAULT_RES_ID;
        private int icoSmallResId = DEFAULT_RES_ID;

        protected Builder(String downloadUrl, String gameName, String gameIcon) {
            this.downloadUrl = downloadUrl;
            this.gameName = gameName;
            this.gameIcon = gameIcon;
        }

        /**
         * Rejects a null URL; gameName and gameIcon may be null.
         */
        public static Builder create(String downloadUrl, String gameName, String gameIcon) {
            if (downloadUrl == null) {
                throw new NullPointerException("downloadUrl == null");
            }

            return new Builder(downloadUrl, gameName, gameIcon);
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        /**
         * Each call starts the service again with this builder's values as extras, so each call
         * queues one more download; it returns this builder.
         */
        public Builder build(Context context) {
            if (context == null) {
                throw new NullPointerException("context == null");
            }

            Intent downloadService = new Intent();
            downloadService.setClass(context, DownloadService.class);
            downloadService.putExtra(URL, this.downloadUrl);
            // 检查应用图标
            if (this.icoResId == DEFAULT_RES_ID) {
                // The app's icon, or 0 when the package lookup fails.
                this.icoResId = getIcon(context);
            }
            if (this.icoSmallResId == DEFAULT_RES_ID) {
                // The small icon falls back to the resolved app icon; only the small-icon id is
                // put into the intent.
                this.icoSmallResId = this.icoResId;
            }
            downloadService.putExtra(GAMENAME, this.gameName);
            downloadService.putExtra(GAMEICON, this.gameIcon);
            downloadService.putExtra(ICO_SMALL_RES_ID, this.icoSmallResId);
            context.startService(downloadService);
            return this;
        }

        /**
         * 获取应用程序信息
         */
        private int getIcon(Context context) {

            // Looks up the calling app's own package and returns 0 if it cannot be found.
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo;
            try {
                appInfo = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                appInfo = null;
            }
            if (appInfo != null) {
                return appInfo.icon;
            } else {
                return 0;
            }
        }
    }
}
