/*
 * Wraps the app's private "readsdk_prefs" SharedPreferences file; each get call makes a new
 * wrapper around it.
 */
package read.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public final SharedPreferences prefs;

    public PrefsHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PrefsHelper get(Context context) {
        return new PrefsHelper(context.getSharedPreferences("readsdk_prefs", Context.MODE_PRIVATE));
    }
}
