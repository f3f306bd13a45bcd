/*
 * Stores the context, container, config, placement id, platform and listener that every rewarded
 * video ad needs, then passes set-up to the subclass. Loading, showing and tearing down are left
 * to the subclass.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.bean.AdConfig;

/**
 * A rewarded video ad of one platform; the subclass sets up in onInit.
 */
public abstract class BaseVideoAd {

    protected Context mContext;
    protected ViewGroup mContainer;
    protected AdConfig mConfig;
    protected String mPosId;
    protected int mPlatform;
    protected IVideoAdListener mVideoAdListener;

    public BaseVideoAd(Context context, ViewGroup container, AdConfig config, int platform, IVideoAdListener listener) {
        mContext = context;
        mContainer = container;
        mConfig = config;
        mPosId = config.getPosId();
        mPlatform = platform;
        mVideoAdListener = listener;
        // onInit runs last, so it can read every field set above. Field initializers of the
        // subclass have not run yet at this point.
        onInit();
    }

    protected abstract void onInit();

    public abstract void load();

    public abstract void show();

    public abstract void destroy();
}
