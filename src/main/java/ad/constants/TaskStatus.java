package ad.constants;

/**
 * The status codes TaskStore writes: 1 resumed, 2 paused, 3 connected, 4 downloading, 5 cancelled,
 * -1 failed, -2 stopped, -3 completed, -7 stopped by stopTask.
 */
public final class TaskStatus {

    /**
     * Only 1, 3 and 4 count as running. Paused (2) and every negative code do not.
     */
    public static boolean isRunning(int status) {
        return status == 1 || status == 3 || status == 4;
    }

    public static boolean isPaused(int status) {
        return status == 2;
    }
}
