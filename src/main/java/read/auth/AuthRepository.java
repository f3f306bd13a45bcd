/*
 * Sends user authentication requests and supplies the cached config, fetching it when it is
 * absent. The constructor runs RequestManager's, which builds the DeviceParams session used for
 * posting. authUser needs the config already cached, while fetchConfig can first load it through a
 * lazily created ConfigFetcher. cancel stops the session's requests and then any config fetch.
 */
package read.auth;

import android.content.Context;

import com.lordara.readsdk.bean.AuthBean;
import com.lordara.readsdk.bean.AuthBodyBean;
import com.lordara.readsdk.bean.ConfigBean500200;
import com.lordara.readsdk.bean.ReadUserBean;
import com.lordara.readsdk.bean.Response;

import read.config.ConfigFetcher;
import read.config.ConfigLoader;
import read.core.AppGlobals;
import read.request.ApiException;
import read.request.AuthCallback;
import read.request.RequestManager;
import read.request.ResponseCallback;

public class AuthRepository extends RequestManager implements AuthApi {
    /**
     * Created on the first fetchConfig that misses the cache and kept so cancel can reach it;
     * fetchConfig casts it to ConfigFetcher, so any other loader assigned here fails that cast.
     */
    public ConfigLoader configLoader;
    public Context context;
    public AuthRepository(Context context) {
        this.context = context;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (configLoader != null) {
            configLoader.cancel();
        }
    }

    public void authUser(ReadUserBean readUser, AuthCallback<AuthBean> callback) {
        ConfigBean500200 configBean = (ConfigBean500200) AppGlobals.getCachedConfig("", 3);

        if (readUser == null || configBean == null) {
            // Without a user or a cached config there is nothing to send; the caller hears failure.
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
            return;
        }
        AuthBodyBean bodyBean = new AuthBodyBean(readUser, configBean);

        // The ResponseCallback base sends a non-zero errCode or a transport failure to onError, so
        // onSuccess only sees accepted responses.
        session.post(context, "", bodyBean, new ResponseCallback<Response<AuthBean>>() {
            @Override
            public void onSuccess(Response<AuthBean> response) {
                if (callback != null) {
                    callback.onResult(true,response.getData(), response, null);
                }
            }

            @Override
            public void onError(Response<AuthBean> response, ApiException error) {
                if (callback != null) {
                    AuthBean body = null;
                    if (response != null) {
                        body = response.getData();
                    }
                    callback.onResult(false, body, response, error);
                }
            }
        });
    }

    public void fetchConfig(AuthCallback<ConfigBean500200> listener) {
        // Unlike authUser, the listener is called without a null check, so callers must pass one.
        // A cached config counts only when getNeteaseNovel is non-null; otherwise a fresh fetch
        // runs.
        ConfigBean500200 configBean = (ConfigBean500200) AppGlobals.getCachedConfig("", 3);
        if (configBean != null && configBean.getNeteaseNovel() != null) {
            listener.onResult(true, configBean, null, null);
            return;
        }
        if (configLoader == null) {
            configLoader = new ConfigFetcher(context);
        }
        ((ConfigFetcher) configLoader).fetchConfigs(new ConfigLoader.ConfigCallback() {
            @Override
            public void onResult(ApiException error) {
                // Success is decided by re-reading the cache, not by error: a fetch that reports
                // an error but filled the cache still succeeds, and error is forwarded only when
                // the cache still lacks the entry.
                ConfigBean500200 cachedConfig = (ConfigBean500200) AppGlobals.getCachedConfig("", 3);
                if (cachedConfig != null && cachedConfig.getNeteaseNovel() != null) {
                    listener.onResult(true, cachedConfig, null, null);
                } else {
                    listener.onResult(false, null, null, error);
                }
            }
        }, new String[]{""});
    }
}
