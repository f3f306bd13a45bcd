/*
 * Settings holder for the benefit type named "hbrain", the string
 * CoinDialogScene.getBenefitTypeByScene returns for GIFT_RAIN: an on flag, a coin range, a cooling
 * time, a creation cap, a multiplier, game ids, three show/control flags and a default position.
 * Fields are public; all have a getter and setter except the three show/control flags, which are
 * reached only as fields.
 */
package com.vallavan.lib.leto.mgc.bean;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class BenefitSettings_hbrain {

    public int is_open;
    public int min_coins;
    public int max_coins;
    public int cooling_time;
    public int create_max_times;
    public int coins_multiple;
    /**
     * Starts as an empty ArrayList, so it is non-null unless null is assigned; it is typed as
     * ArrayList, while the other settings classes use List.
     */
    public ArrayList<String> game_ids = new ArrayList<>();
    public int is_center_show;
    public int is_game_show;
    public int is_game_control;
    /**
     * default_x is an int while default_y is a float, so the two coordinates carry different
     * precision.
     */
    public int default_x;
    public float default_y;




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

    public int getMin_coins() {
        return min_coins;
    }

    public void setMin_coins(int min_coins) {
        this.min_coins = min_coins;
    }

    public int getMax_coins() {
        return max_coins;
    }

    public void setMax_coins(int max_coins) {
        this.max_coins = max_coins;
    }

    public int getCoins_multiple() {
        return coins_multiple;
    }

    public void setCoins_multiple(int coins_multiple) {
        this.coins_multiple = coins_multiple;
    }

    public int getCooling_time() {
        return cooling_time;
    }

    public void setCooling_time(int cooling_time) {
        this.cooling_time = cooling_time;
    }

    public int getCreate_max_times() {
        return create_max_times;
    }

    public void setCreate_max_times(int create_max_times) {
        this.create_max_times = create_max_times;
    }

    public ArrayList<String> getGame_ids() {
        return game_ids;
    }

    public void setGame_ids(ArrayList<String> game_ids) {
        this.game_ids = game_ids;
    }
}
