package ad.util;

import android.app.Activity;

public class ActivityUtils {

    /** Whether the activity can still show something: not null, finishing or destroyed. */
    public static boolean isAlive(Activity activity) {
        // A null activity counts as gone without the other checks. isDestroyed needs API 17.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
