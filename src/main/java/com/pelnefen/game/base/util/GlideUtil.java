/*
 * Gets ad images through ImageLoader's Picasso in three ways: a callback with the drawable, a
 * prefetch into the cache, or display straight into a view. The pending set is the only shared
 * state; it keeps each callback target reachable until Picasso reports that target loaded or
 * failed.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelnefen.game.base.listener.IGlideLoadListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ad.image.ImageLoader;

/**
 * Loads ad images from their urls, through the app's image loader.
 */
public class GlideUtil {

    /** Picasso holds targets weakly: these are held until their image has come. */
    private static final Set<Target> pending = Collections.synchronizedSet(new HashSet<Target>());

    public static void loadImageResource(final Context context, String url, final IGlideLoadListener listener) {
        // An empty url returns without any callback, so the listener never hears of this request.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Removing the target ends the strong hold taken when it was added.
                pending.remove(this);
                listener.onResourceReady(new BitmapDrawable(context.getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                pending.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // The target is added before the request so that Picasso's weak reference cannot lose it
        // while the image loads.
        pending.add(target);
        ImageLoader.getInstance().picasso(context).load(url).into(target);
    }

    /** Fetches the image ahead, so that it shows at once later. */
    public static void load(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().picasso(context).load(url).fetch();
        }
    }

    public static void load(Context context, String url, ImageView view) {
        ImageLoader.getInstance().display(url, view);
    }
}
