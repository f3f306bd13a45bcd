package com.fensatra.appupdate;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * Implementations must be Serializable, since the manager can be passed along wherever
 * serializable data is required.
 */
public interface HttpManager extends Serializable {
    /**
     * 异步GET请求
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callBack 回调
     */
    void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    /**
     * 异步POST请求
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callBack 回调
     */
    void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    /**
     * 下载
     *
     * @param url          下载地址
     * @param path         文件存放地址
     * @param fileName     文件名
     * @param fileCallback 回调
     */
    void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull FileCallback fileCallback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        void onBefore();

        /**
         * progress is the share downloaded so far, and total is the full size in bytes.
         */
        void onProgress(float progress, long total);

        /**
         * Receives the finished file after it is saved to the given path under the given file
         * name.
         */
        void onResponse(File file);

        void onError(String error);
    }
}
