/*
 * A Cancellable contract for config loaders; their callback receives null on success or the
 * ApiException on failure.
 */
package read.config;

import read.request.Cancellable;
import read.request.ApiException;

/**
 * 配置参数刷新module
 */
public interface ConfigLoader extends Cancellable {

    interface ConfigCallback {
        void onResult(ApiException error);
    }
}
