/*
 * Callbacks that report a download's start, percent progress, saved APK path or failure, each
 * keyed by notifyId.
 */
package com.fensatra.updateappmanager;

public interface DownloadProgressListener {

    // 开始更新
    void start(int notifyId);

    // 更新进度
    void update(int notifyId,int progress);

    // 下载成功
    void success(int notifyId,String apkFilePath);

    // 下载失败
    void error(int notifyId);


}
