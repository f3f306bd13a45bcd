package read.listener;

import android.view.View;

import com.lordara.readsdk.widget.LoadingLayout;

/**
 * The error view's tap: hands on to the layout's retry listener.
 */
public class RetryClickListener implements View.OnClickListener {

    public final LoadingLayout layout;

    public RetryClickListener(LoadingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Read at tap time, so a listener set later still applies; with none set, the tap does
        // nothing.
        if (layout.retryListener != null) {
            layout.retryListener.onRetry();
        }
    }
}
