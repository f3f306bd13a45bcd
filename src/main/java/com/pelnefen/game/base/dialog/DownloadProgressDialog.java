/*
 * Full-screen dialog that shows download progress and relays each download callback to an optional
 * downstream listener. onProgressUpdate posts the bar and label update to the main looper but
 * forwards to the listener on the caller's thread. onComplete and onError set the completed and
 * failed flags that onCancel later reads. A back press or cancelDownload runs onCancel, which
 * reports once, then drops the listener and cancels the OkHttp Call given through setCall. reset
 * clears only the cancelled flag and the progress, not the listener or the completed and failed
 * flags.
 */
package com.pelnefen.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.util.MResource;

import okhttp3.Call;

public class DownloadProgressDialog extends Dialog implements IDownloadListener {
    Context context;
    private TextView percentText;
    private ProgressBar progressBar;
    private Handler handler;
    private Call call;
    private boolean cancelled;
    private IDownloadListener listener;
    boolean completed = false;
    boolean failed = false;


    public DownloadProgressDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        LayoutInflater inflater = LayoutInflater.from(context);
        // Resources are looked up by name at runtime, so the layout must define the progress and
        // percent ids.
        View view = inflater.inflate(MResource.getIdByName(context,"R.layout.mgc_download_progress_view"), null);
        progressBar = view.findViewById(MResource.getIdByName(context,"R.id.progress"));
        percentText = view.findViewById(MResource.getIdByName(context,"R.id.percent"));
        // Runs before setContentView, while the views are not laid out yet, so the label position
        // is only final after later updates.
        updateProgress(0);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void updatePercentPosition() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) percentText.getLayoutParams();
        // Treats progress as a percentage of the bar width, so the label follows the bar's filled
        // edge plus 5 px. For example, left 20, width 400 and progress 50 give 20 + 200 + 5 = 225.
        params.leftMargin = progressBar.getLeft() + progressBar.getWidth() * progressBar.getProgress() / 100 + 5;
        percentText.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed first, and then the download is stopped.
        super.onBackPressed();
        cancelDownload();

    }

    public void cancelDownload() {
        // The listener is notified and cleared before the call is cancelled, so any later callback
        // from the cancelled call is not relayed.
        onCancel();
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
        // The label is capped at 99, so 100 shows "99%" while the bar itself still fills.
        percentText.setText(String.format("%d%%", Math.min(99, progress)));
        updatePercentPosition();
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    @Override
    public void onProgressUpdate(final int progress, final long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateProgress(progress);
            }
        });
        // Read once, as a back press on the main thread may clear the field meanwhile.
        IDownloadListener listener = this.listener;
        if (listener != null) {
            listener.onProgressUpdate(progress, total);
        }
    }

    @Override
    public void onComplete(String gamePath) {
        IDownloadListener listener = this.listener;
        if (listener != null) {
            listener.onComplete(gamePath);
        }
        // Set after forwarding, so that a later onCancel does not report a cancel for a finished
        // download.
        completed = true;
    }

    @Override
    public void onError(JumpError errorType,String errMsg) {
        IDownloadListener listener = this.listener;
        if (listener != null) {
            listener.onError(errorType,errMsg);
        }
        failed = true;
    }

    @Override
    public void onCancel() {
        cancelled = true;
        if (listener != null) {
            // failed comes from onError or setFailed. A failure is reported as a common error with
            // an empty message, a download that never finished is reported as a cancel, and a
            // completed one reports nothing.
            if (failed) {
                listener.onError(JumpError.COMMON, "");
            } else if (!completed) {
                listener.onCancel();
            }
            listener = null;
        }
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void reset() {
        cancelled = false;
        updateProgress(0);
    }

    public void setListener(IDownloadListener listener) {
        this.listener = listener;
    }
}
