/*
 * Owns the DeviceParams session that subclasses post through, and cancels its pending tasks.
 */
package read.request;

import android.os.Looper;

import java.util.List;

import read.http.BaseRequest;
import read.http.CancelRunnable;
import read.http.ListenerRef;
import read.http.RequestTask;

public class RequestManager implements Cancellable {

  public DeviceParams session;

  public RequestManager() {
    session = new DeviceParams();
  }

  @Override
  public void cancel() {
    BaseRequest request = this.session;
    for (List<ListenerRef> list : request.pendingRequests.values()) {
      if (list != null) {
        for (ListenerRef listenerRef : list) {
          RequestTask task = listenerRef.taskRef.get();
          if (task != null) {
            // 主线程上不直接取消，交给子线程执行
            if (Looper.myLooper() == Looper.getMainLooper()) {
              new Thread(new CancelRunnable(listenerRef, task, true)).start();
              continue;
            }
            task.cancel();
          }
        }
      }
    }
    // The map is cleared at once, before any cancel handed to a background thread has run; entries
    // whose task reference is already empty are dropped without action.
    request.pendingRequests.clear();
  }
}
