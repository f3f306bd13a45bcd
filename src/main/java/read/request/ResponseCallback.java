/*
 * Adapts ResponseHandler callbacks to a success-or-error pair. The three handler overrides are
 * final, so subclasses implement only onSuccess and onError: text failures are ignored, other
 * failures become ApiException, and a Response with a non-zero errCode goes to onError even though
 * the transport succeeded.
 */
package read.request;

import com.lordara.readsdk.R;
import com.lordara.readsdk.bean.Response;

import java.util.List;
import java.util.Map;

import read.core.AppGlobals;
import read.http.ResponseHandler;

public abstract class ResponseCallback<T> extends ResponseHandler<T> {

  @Override
  public final void onTextFailure(int statusCode, Map<String, List<String>> headers,
                                  String content, Throwable error) {

  }

  @Override
  public final void onFailure(int statusCode, Map<String, List<String>> headers, Throwable error,
                              T data) {
    ApiException throwable;
    if (error instanceof ApiException) {
      throwable = (ApiException) error;
    } else {
      String msg = AppGlobals.context.getString(R.string.network_error);
      // Any other throwable becomes code -1000 with the localized network_error text, so callers
      // never receive the original error.
      throwable = new ApiException(-1000, msg);
    }
    onError(data, throwable);
  }

  @Override
  public final void onResponse(int statusCode, Map<String, List<String>> headers, T data) {
    if (data instanceof Response) {
      Response response = (Response) data;
      if (response.getErrCode() != 0) {
        onError(data, new ApiException(response.getErrCode(), response.getErrMsg()));
        return;
      }
    }
    onSuccess(data);
  }

  public abstract void onSuccess(T data);

  public abstract void onError(T data, ApiException error);
}
