/*
 * Callbacks of a game download: progress, finished path, error or cancel.
 */
package com.pelnefen.game.base.listener;

public interface IDownloadListener {
    void onProgressUpdate(int progress, long total);

    void onComplete(String gamePath);

    void onError(JumpError errorType, String errMsg);

    void onCancel();
}
