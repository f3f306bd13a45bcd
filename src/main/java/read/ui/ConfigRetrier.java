/*
 * Fetches the "500200" config through a ConfigFetcher and fetches it again after each error.
 */
package read.ui;

import android.content.Context;

import read.config.ConfigFetcher;
import read.config.ConfigLoader;
import read.request.ApiException;

public class ConfigRetrier {

    public ConfigLoader configLoader;
    public int retryCount;

    public ConfigRetrier(Context context) {
        configLoader = new ConfigFetcher(context);
    }

    public void retryLoadConfig() {
        // retryCount counts every call, the first included, and is never reset. Retrying continues
        // only while the count is at most 3, so one ConfigRetrier makes at most four fetches in
        // its lifetime; a success stops it.
        retryCount++;
        ((ConfigFetcher) configLoader).fetchConfigs(new ConfigLoader.ConfigCallback() {

            @Override
            public void onResult(ApiException error) {
                if (error != null && retryCount <= 3) {
                    retryLoadConfig();
                }
            }
        }, "500200");
    }
}
