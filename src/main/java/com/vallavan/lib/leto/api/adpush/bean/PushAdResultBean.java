/*
 * Carries one push-ad result in public fields with plain getters and setters: a load time, a
 * PushAdBean list, a day interval and a coin amount, none of them validated.
 */
package com.vallavan.lib.leto.api.adpush.bean;

import android.support.annotation.Keep;

import com.pelnefen.game.base.ad.bean.mgc.PushAdBean;

import java.util.List;

@Keep
public class PushAdResultBean {
    public long loadTime;
    public List<PushAdBean> mgcad_list;
    public int mgcad_interval_day;
    public int mgcad_add_coins;

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * Hands back the stored list itself, which is null until set.
     */
    public List<PushAdBean> getMgcad_list() {
        return mgcad_list;
    }

    public void setMgcad_list(List<PushAdBean> mgcad_list) {
        this.mgcad_list = mgcad_list;
    }

    public int getMgcad_interval_day() {
        return mgcad_interval_day;
    }

    public void setMgcad_interval_day(int mgcad_interval_day) {
        this.mgcad_interval_day = mgcad_interval_day;
    }

    public int getMgcad_add_coins() {
        return mgcad_add_coins;
    }

    public void setMgcad_add_coins(int mgcad_add_coins) {
        this.mgcad_add_coins = mgcad_add_coins;
    }
}
