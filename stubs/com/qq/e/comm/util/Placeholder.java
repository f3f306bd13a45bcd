/* Stand-in for the GDT ad SDK, which can't be had here: no network, placeholder ads, events on the main thread. */
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** What the stand-in ads show in place of their creatives. */
public class Placeholder {

    /** A label in white on the colour; a tap runs onClick. */
    public static TextView label(Context context, String text, int color, View.OnClickListener onClick) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(color);
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(onClick);
        return label;
    }
}
