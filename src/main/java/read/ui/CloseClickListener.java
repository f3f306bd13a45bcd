/*
 * Close button for ReadActivity; unlike BackClickListener, it finishes the activity at once,
 * whatever the web view history holds.
 */
package read.ui;

import android.view.View;

import com.lordara.readsdk.read.ReadActivity;

public class CloseClickListener implements View.OnClickListener {

    public final ReadActivity activity;

    public CloseClickListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
