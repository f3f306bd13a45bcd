package com.pelnefen.game.base.ad.bean.mgc;

import android.support.annotation.Keep;

/**
 * One pushed mini-game ad of a PushAdResultBean.
 */
@Keep
public class PushAdBean {
}
