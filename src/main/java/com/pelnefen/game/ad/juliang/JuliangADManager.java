/*
 * Hands its context and config to BaseADManager and adds nothing else; its init hook is empty, so
 * any setup for this platform happens outside this class.
 */
package com.pelnefen.game.ad.juliang;

import android.content.Context;
import android.support.annotation.Keep;

import com.pelnefen.game.base.ad.BaseADManager;
import com.pelnefen.game.base.ad.bean.AdConfig;

@Keep
public class JuliangADManager extends BaseADManager {

    private static boolean sInit;
    private static final String TAG = "JuliangADManager";
    private static final String version ="6.1.8";

    public JuliangADManager(Context context, AdConfig config) {
        super(context, config);
    }


    @Override
    protected void onInit() {

    }
}
