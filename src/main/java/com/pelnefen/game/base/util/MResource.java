package com.pelnefen.game.base.util;

import android.content.Context;

/**
 * Finds a resource of the app by its R name, e.g. "R.layout.leto_error_dialog"; 0 when there is none.
 */
public class MResource {

    public static int getIdByName(Context context, String name) {
        // The name needs three dot parts: "R.string.leto_close" looks up the name "leto_close" of
        // type "string". Fewer parts throw.
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
