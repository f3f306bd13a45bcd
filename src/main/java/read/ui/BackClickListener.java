/*
 * Back button for ReadActivity: it steps back through the reading web view's history while there
 * is any, and finishes the activity only when no earlier page is left.
 */
package read.ui;

import android.view.View;

import com.lordara.readsdk.read.ReadActivity;

public class BackClickListener implements View.OnClickListener {

    public final ReadActivity activity;

    public BackClickListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fragment.webView.canGoBack()) {
            activity.fragment.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
