package ad.core;

/**
 * The process's download service, so that every binder counts tasks on the same state.
 */
public class DownloadServiceHolder {

    private static DownloadService instance;

    /**
     * Null until setInstance is called. Both accessors lock the class, so a later get sees the
     * last set.
     */
    public static synchronized DownloadService getInstance() {
        return instance;
    }

    public static synchronized void setInstance(DownloadService service) {
        instance = service;
    }
}
