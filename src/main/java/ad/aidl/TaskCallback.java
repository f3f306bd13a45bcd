/*
 * Binder callback through which the service reports a task's status changes, as its id and a
 * status code; its Stub serves as its own binder.
 */
package ad.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Told each status a task takes. */
public interface TaskCallback extends IInterface {

    void onStatusChanged(int taskId, int status) throws RemoteException;

    abstract class Stub extends Binder implements TaskCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
