package com.vallavan.lib.leto.api;

import android.content.Context;

/**
 * A part of the mini-game host, running in an activity.
 */
public class AbsModule {

    private final Context context;

    /**
     * The activity the module runs in; BaseAdView takes its context from here.
     */
    public AbsModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
