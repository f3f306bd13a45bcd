/*
 * Receives an image once GlideUtil.loadImageResource has loaded it.
 */
package com.pelnefen.game.base.listener;

import android.graphics.drawable.Drawable;

public interface IGlideLoadListener {
    void onResourceReady(Drawable resource);
}
