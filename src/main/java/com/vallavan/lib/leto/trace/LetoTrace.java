/*
 * Static helpers that pass debug and info messages straight to Android's Log.
 */
package com.vallavan.lib.leto.trace;

import android.util.Log;

public class LetoTrace {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
