package com.pelnefen.game.base.ad;

import android.content.Context;

import com.pelnefen.game.base.ad.bean.AdConfig;

/**
 * Sets up one ad platform for the app; the subclass does it in onInit.
 */
public abstract class BaseADManager {

    protected Context mContext;
    protected AdConfig mConfig;

    public BaseADManager(Context context, AdConfig config) {
        mContext = context;
        mConfig = config;
        // onInit runs inside this constructor, before subclass field initialisers, so it may rely
        // only on mContext and mConfig.
        onInit();
    }

    protected abstract void onInit();
}
