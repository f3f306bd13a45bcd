package read.http;

import java.lang.ref.WeakReference;

/**
 * What a caller keeps of a sent request, so that it can cancel it.
 */
public class ListenerRef {

    /**
     * Weak, so holding a ListenerRef doesn't keep the task alive; get may then return null.
     */
    public final WeakReference<RequestTask> taskRef;

    public ListenerRef(RequestTask task) {
        taskRef = new WeakReference<>(task);
    }
}
