/*
 * Retry handler for the loading layout; it restarts the config fetch, and the authorization that
 * follows it, for the given ReadFragment.
 */
package read.ui;

import com.lordara.readsdk.widget.LoadingLayout;

public class RetryListener implements LoadingLayout.OnRetryListener {

    public final ReadFragment fragment;

    public RetryListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        ReadFragment.loadConfig(fragment);
    }
}
