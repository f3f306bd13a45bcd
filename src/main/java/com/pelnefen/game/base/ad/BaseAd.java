package com.pelnefen.game.base.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.bean.AdConfig;

/**
 * A banner or splash ad of one platform, shown in a container; the subclass sets up in onInit.
 */
public abstract class BaseAd {

    protected Context mContext;
    protected ViewGroup mContainer;
    protected AdConfig mConfig;
    protected String mPosId;
    protected int mPlatform;
    protected IAdListener mAdListener;

    public BaseAd(Context context, ViewGroup container, AdConfig config, int platform, IAdListener listener) {
        mContext = context;
        mContainer = container;
        mConfig = config;
        // config must not be null; its position id is read here.
        mPosId = config.getPosId();
        mPlatform = platform;
        mAdListener = listener;
        // Called from the constructor, so the subclass's field initialisers have not run yet when
        // onInit does.
        onInit();
    }

    protected abstract void onInit();

    public abstract void load();

    public abstract void show();

    public abstract void destroy();
}
