/*
 * Wraps Toast.makeText so that callers show a short message in one call.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** A short toast. */
    public static void s(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
