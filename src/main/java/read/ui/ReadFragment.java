/*
 * Hosts the reader web view behind a loading layout and runs its start-up. onAttach reads url and
 * user from the arguments, and onCreateView builds the views and starts the config fetch through
 * an AuthRepository. ConfigLoadCallback then authorizes the user, and AuthCallback loads the web
 * view. The retry button runs the same fetch again, and the loader is cancelled when the view is
 * destroyed. The helper classes read and write the public fields directly.
 */
package read.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordara.readsdk.R;
import com.lordara.readsdk.bean.ReadUserBean;
import com.lordara.readsdk.widget.LoadingLayout;
import com.netease.readwap.ISetSDKAuthListener;
import com.netease.readwap.view.ReadWebView;

import read.auth.AuthApi;
import read.auth.AuthRepository;

public class ReadFragment extends Fragment {

    /**
     * Created in onCreateView and cast to AuthRepository wherever it is used, so it must remain an
     * AuthRepository.
     */
    public AuthApi loader;

    public ReadUserBean user;
    public String url;

    public ReadCallback listener;
    /**
     * Set by LoginCallback when the web page asks for a login.
     */
    public ISetSDKAuthListener authListener;

    /**
     * Optional custom views; they take effect only if set before onCreateView runs.
     */
    public View loadingView, errorView;
    public LoadingLayout loadingLayout;
    public ReadWebView webView;

    public ReadFragment() { }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            // url and user stay null when no arguments bundle was given; ConfigLoadCallback then
            // reports the missing user.
            user = bundle.getParcelable("user");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.readsdk_fragment_read, container, false);
        loadingLayout = rootView.findViewById(R.id.layout_loading);

        loadingLayout.setOnRetryListener(new RetryListener(this));

        if (loadingView != null) {
            loadingLayout.setLoadingView(loadingView);
        }

        if (errorView != null) {
            loadingLayout.setErrorView(errorView);
        }

        // Init webView
        webView = rootView.findViewById(R.id.read_web_view);
        webView.setReadWapCallback(new LoginCallback(this));

        // 刷新配置
        loader = new AuthRepository(getActivity());
        // Runs last, because loadConfig needs both loadingLayout and loader to be in place.
        loadConfig(this);
        return rootView;
    }

    /**
     * Static and taking the fragment so that RetryListener can call it. It shows the loading view
     * first; the callback then continues with authorization or shows the error view.
     */
    public static void loadConfig(ReadFragment fragment) {
        fragment.loadingLayout.showLoading();
        ((AuthRepository) fragment.loader).fetchConfig(new ConfigLoadCallback(fragment));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // loader is set in onCreateView, so it exists whenever the view was created.
        loader.cancel();
    }
}
