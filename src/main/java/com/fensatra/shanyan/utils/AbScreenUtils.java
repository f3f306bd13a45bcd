/*
 * Converts between dp and pixels with the display density, rounding half up by adding 0.5 before
 * the int cast: at density 2.75, 10 dp gives 27.5 + 0.5, so 28 px, and a 1080-pixel-wide screen
 * gives 392.7 + 0.5, so 393 dp.
 */
package com.fensatra.shanyan.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class AbScreenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen's width, in dp when inDp, else in pixels. */
    public static int getScreenWidth(Context context, boolean inDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return inDp ? (int) (metrics.widthPixels / metrics.density + 0.5f) : metrics.widthPixels;
    }
}
