/*
 * Settings for the shake benefit: an on flag, a times cap, game ids, three show/control flags and
 * a default position as int x and float y. The cap, ids, position and flag are private behind
 * getters and setters, while the three show/control flags are public fields with no accessors.
 */
package com.vallavan.lib.leto.mgc.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class BenefitSettings_shake {

    private int is_open;
    private int max_times;
    /**
     * No default list is assigned, so this is null until setGame_ids runs or the field is
     * otherwise populated.
     */
    private List<String> game_ids;
    public int is_center_show;
    public int is_game_show;
    public int is_game_control;
    private int default_x;
    private float default_y;

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getMax_times() {
        return max_times;
    }

    public void setMax_times(int max_times) {
        this.max_times = max_times;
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
