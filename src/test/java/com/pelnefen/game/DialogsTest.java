/*
 * Checks two dialogs. The download progress dialog mirrors progress into its bar and label, and
 * turns back presses and errors into listener events. The error dialog has buttons that either
 * dismiss it or call a listener set by the caller. A shared listener writes each event as a line
 * in events, so each test compares the whole sequence at once. Views are found through MResource
 * by their "R.id.name" strings.
 */
package com.pelnefen.game;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnefen.game.base.dialog.DownloadProgressDialog;
import com.pelnefen.game.base.dialog.ErrorDialog;
import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit creates a new test instance for each test, so the activity and events start fresh
     * every time.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> events = new ArrayList<>();
    final IDownloadListener listener = new IDownloadListener() {
        @Override public void onProgressUpdate(int progress, long total) { events.add("progress " + progress); }
        @Override public void onComplete(String gamePath) { events.add("complete " + gamePath); }
        @Override public void onError(JumpError errorType, String errMsg) { events.add("error " + errorType + " " + errMsg); }
        @Override public void onCancel() { events.add("cancel"); }
    };

    /**
     * Each dialog is wired to the same recording listener and shown before use.
     */
    DownloadProgressDialog dialog() {
        DownloadProgressDialog dialog = new DownloadProgressDialog(activity);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    @Test
    public void theProgressDialogShowsProgressAndCancelsTheDownload() {
        DownloadProgressDialog dialog = dialog();
        // The call is never executed; it is only passed in so the dialog can cancel it.
        Call call = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:1/game.apk").build());
        dialog.setCall(call);
        // Progress updates reach the listener as well as the dialog's views.
        dialog.onProgressUpdate(42, 1000);
        dialog.onProgressUpdate(100, 1000);
        // Runs the posted view updates before the bar and label are read.
        ShadowLooper.idleMainLooper();
        assertEquals(100, ((ProgressBar) dialog.findViewById(MResource.getIdByName(activity, "R.id.progress"))).getProgress());
        assertEquals("99%", ((TextView) dialog.findViewById(MResource.getIdByName(activity, "R.id.percent"))).getText().toString());
        // A back press marks the dialog cancelled and cancels the attached call.
        dialog.onBackPressed();
        assertTrue(dialog.isCancelled());
        assertTrue(call.isCanceled());
        // A second cancel adds no second "cancel" event.
        dialog.cancelDownload();
        assertEquals("[progress 42, progress 100, cancel]", events.toString());
    }

    @Test
    public void aFailedDownloadEndsAsAnErrorAndACompletedOneAsNeither() {
        DownloadProgressDialog failed = dialog();
        failed.onError(JumpError.COMMON, "disk full");
        // Cancelling after an error reports another error with an empty message, not a cancel.
        failed.cancelDownload();
        DownloadProgressDialog done = dialog();
        done.onComplete("/sdcard/game.apk");
        // Cancelling after completion reports nothing.
        done.cancelDownload();
        assertEquals("[error COMMON disk full, error COMMON , complete /sdcard/game.apk]", events.toString());
    }

    @Test
    public void theErrorDialogShowsItsMessageAndItsButtonsDismissOrCallTheCaller() {
        ErrorDialog dialog = new ErrorDialog(activity);
        dialog.setMessage("网络异常");
        dialog.setSecondaryButtonText("退出");
        dialog.show();
        assertEquals("网络异常", ((TextView) dialog.findViewById(MResource.getIdByName(activity, "R.id.text_dialog"))).getText().toString());
        Button secondary = dialog.findViewById(MResource.getIdByName(activity, "R.id.btn2"));
        assertEquals("退出", secondary.getText().toString());
        // With no listener set, the secondary button dismisses the dialog.
        secondary.performClick();
        assertFalse(dialog.isShowing());

        final boolean[] retried = {false};
        dialog.setPrimaryButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retried[0] = true;
            }
        });
        dialog.show();
        // Once a listener is set, the primary button calls it and leaves the dialog open.
        dialog.findViewById(MResource.getIdByName(activity, "R.id.btn1")).performClick();
        assertTrue(retried[0]);
        assertTrue(dialog.isShowing());
    }
}
