package ad.util;

public final class PriorityConverter {

    /** Priorities run from 0 (lowest) to 10. */
    public static int toPriority(int priority) {
        // -3 gives 0, 7 stays 7, and 15 gives 10.
        return Math.max(0, Math.min(10, priority));
    }
}
