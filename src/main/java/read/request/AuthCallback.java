package read.request;

import com.lordara.readsdk.bean.Response;

public interface AuthCallback<T> {


  /**
   * @param success 是否执行成功
   * @param data 业务层数据项
   * @param response 此次请求的response
   * @param throwable 请求执行失败可能出现的错误
   */
  void onResult(boolean success, T data, Response<T> response, Throwable throwable);
}
