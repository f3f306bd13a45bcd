/*
 * Runs a RequestTask's cancel away from the main thread and then clears the caller's weak
 * reference to it.
 */
package read.http;

/**
 * Cancels a request off the main thread.
 */
public class CancelRunnable implements Runnable {

    public final ListenerRef ref;
    public final RequestTask task;
    public final boolean mayInterrupt;

    public CancelRunnable(ListenerRef ref, RequestTask task, boolean mayInterrupt) {
        this.ref = ref;
        this.task = task;
        this.mayInterrupt = mayInterrupt;
    }

    @Override
    public void run() {
        task.cancel(mayInterrupt);
        // Clearing the reference means this ListenerRef no longer reaches the task afterwards.
        ref.taskRef.clear();
    }
}
