/*
 * Settings for the upgrade benefit: an on flag, a coin multiplier, a default position as int x and
 * float y, and game ids, each private behind a getter and setter.
 */
package com.vallavan.lib.leto.mgc.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class BenefitSettings_upgrade {

    private int is_open;
    /**
     * Stored as given; nothing here ensures it is at least 1, unlike GameTaskResultBean, whose
     * multiplier starts at 1.
     */
    private int coins_multiple;
    private int default_x;
    private float default_y;
    /**
     * No default is assigned, so this stays null until setGame_ids runs or the field is otherwise
     * populated.
     */
    private List<String> game_ids;

    public int getCoins_multiple() {
        return coins_multiple;
    }

    public void setCoins_multiple(int coins_multiple) {
        this.coins_multiple = coins_multiple;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getDefault_x() {
        return default_x;
    }

    public void setDefault_x(int default_x) {
        this.default_x = default_x;
    }

    public float getDefault_y() {
        return default_y;
    }

    public void setDefault_y(float default_y) {
        this.default_y = default_y;
    }

    public List<String> getGame_ids() {
        return game_ids;
    }

    public void setGame_ids(List<String> game_ids) {
        this.game_ids = game_ids;
    }
}
