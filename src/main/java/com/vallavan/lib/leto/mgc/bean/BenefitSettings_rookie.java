/*
 * Settings for the rookie benefit: an int on flag, a coin amount and a float coin scale, all
 * private behind getters and setters plus an isOpen() shortcut.
 */
package com.vallavan.lib.leto.mgc.bean;

import android.support.annotation.Keep;

@Keep
public class BenefitSettings_rookie {
    private int is_open;
    private int add_coins;
    private float coins_scale;

    public int getIs_open() {
        return is_open;
    }

    /**
     * Only the exact value 1 counts as open; 0, 2 or any other value gives false.
     */
    public boolean isOpen(){
        return getIs_open() == 1;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getAdd_coins() {
        return add_coins;
    }

    public void setAdd_coins(int add_coins) {
        this.add_coins = add_coins;
    }

    public float getCoins_scale() {
        return coins_scale;
    }

    public void setCoins_scale(float coins_scale) {
        this.coins_scale = coins_scale;
    }
}
