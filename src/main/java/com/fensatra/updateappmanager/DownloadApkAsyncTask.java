/*
 * Downloads an APK in the background with AsyncTask and reports each stage to a
 * DownloadProgressListener, tagged with the notifyId given at construction. onPreExecute calls
 * start. doInBackground clears the download directory, fetches the URL passed as the first execute
 * argument and writes it to the file name from DownloadService.getSaveFileName. It publishes
 * whole-percent progress, which onProgressUpdate forwards to update. onPostExecute calls success
 * with the file path, or error when the result is null. Every callback dereferences the listener,
 * so setDownloadProgressListener must be called before execute.
 */
package com.fensatra.updateappmanager;

import android.os.AsyncTask;
import android.util.Log;

import com.fensatra.updateappmanager.utils.DataCleanManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadApkAsyncTask extends AsyncTask<String, Integer, String> {


    /**
     * Passed unchanged to every listener callback so the receiver can tell which download is
     * reporting.
     */
    private int notifyId;
    /**
     * Last published percentage. It starts at 0, so nothing is published until the download
     * reaches 1 percent.
     */
    private int progress;
    private DownloadProgressListener downloadProgressListener;

    /**
     * A weak reference does not keep the service from being garbage collected. doInBackground
     * reads it through get().
     */
    private WeakReference<DownloadService> downloadServiceReference;



    public DownloadApkAsyncTask(DownloadService reference,int notifyId){
        this.notifyId = notifyId;
        downloadServiceReference = new WeakReference<DownloadService>(reference);
    }

    public void setDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        this.downloadProgressListener = downloadProgressListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so start always comes before any update.
        downloadProgressListener.start(notifyId);
    }

    @Override
    protected String doInBackground(String... urls) {
        // 删除apk文件夹内之前的文件
        String downloadDirPath = DownloadService.getDownloadDir(downloadServiceReference.get()).getAbsolutePath();
        DataCleanManager.deleteFilesByDirectory(downloadDirPath);
        // 获取apk下载地址
        String apkUrl = urls[0];
        // 创建 apk 下载路径
        File apkFile = new File(DownloadService.getDownloadDir(downloadServiceReference.get()),DownloadService.getSaveFileName(apkUrl));


        // If the directory cannot be created, createNewFile throws an IOException below, which is
        // caught, and the task ends with a null result.
        File downloadFileDir = apkFile.getParentFile();
        if (!downloadFileDir.exists()){
            //创建目录
            downloadFileDir.mkdirs();
        }
        long downloadSize = 0;
        long apkSize = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(apkUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            // Both connect and read give up after 5 seconds (5 * 1000 ms). A timeout throws, is
            // caught, and gives null.
            httpConnection.setConnectTimeout(5 * 1000);
            httpConnection.setReadTimeout(5 * 1000);
            int responseCode = httpConnection.getResponseCode();
            // Any status other than 200 skips the transfer and falls through to return null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 本地已有同样大小的文件时直接使用
                apkSize = httpConnection.getContentLength();
                if (apkFile.exists()) {
                    // getContentLength returns -1 when the length is unknown, so an existing file
                    // never matches then and is deleted and downloaded again.
                    if (apkSize==apkFile.length()){
                        return apkFile.getAbsolutePath();
                    }
                    apkFile.delete();
                }
                apkFile.createNewFile();
                is = httpConnection.getInputStream();
                fos = new FileOutputStream(apkFile);
                int len;
                byte[] buffer = new byte[256];
                // Reads up to 256 bytes at a time until read returns -1 at end of stream.
                while ((len = is.read(buffer)) != -1) {
                    // Cancellation is checked once per chunk. Returning here still runs the
                    // finally block, which disconnects and closes both streams.
                    if (isCancelled()) {
                        is.close();
                        return null;
                    }
                    downloadSize += len;
                    // Skipped when the length is unknown (-1) or 0. That avoids dividing by zero,
                    // and no progress is published.
                    if (apkSize>0){
                        // Worked example: 2,560 of 10,240 bytes gives 2560 * 100 / 10240 = 25.
                        // Doing the math in long before the int cast avoids overflow on large
                        // files. Publishing only on change caps updates at about 101.
                        int current = (int) (downloadSize * 100 / apkSize);
                        if (current != progress) {
                            this.progress = current;
                            // 更新进度
                            publishProgress(progress);
                        }
                    }

                    fos.write(buffer, 0, len);
                }
                // The return value is built before the finally block closes fos. The file is
                // complete once the loop reaches end of stream.
                return apkFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // 更新进度

        downloadProgressListener.update(notifyId,values[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // s + "" logs a null result as the text null instead of passing null to Log.e.
        Log.e("下载结束",s+"");
        // Null here means an exception or a non-200 response. Under AsyncTask, a cancelled task
        // goes to onCancelled and never reaches this method.
        if (s!=null){
            downloadProgressListener.success(notifyId,s);
        }else{
            downloadProgressListener.error(notifyId);
        }

    }
}
