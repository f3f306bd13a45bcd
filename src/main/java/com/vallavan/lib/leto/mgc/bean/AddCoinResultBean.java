/*
 * Holds three coin counts, added, left and total, as a @Keep data object so its snake_case fields
 * keep their names under code shrinking, with a getter and setter for each.
 */
package com.vallavan.lib.leto.mgc.bean;

import android.support.annotation.Keep;

@Keep
public class AddCoinResultBean {
    private int add_coins;
    private int left_coins;
    private int total_coins;

    public int getLeft_coins() {
        return left_coins;
    }

    public void setLeft_coins(int left_coins) {
        this.left_coins = left_coins;
    }

    public int getTotal_coins() {
        return total_coins;
    }

    public void setTotal_coins(int total_coins) {
        this.total_coins = total_coins;
    }

    public int getAdd_coins() {
        return add_coins;
    }

    public void setAdd_coins(int add_coins) {
        this.add_coins = add_coins;
    }

    /**
     * Builds a fixed sample of 10 added, 10 left and 1111 total, writing the fields directly
     * rather than through the setters.
     */
    public static AddCoinResultBean debugFakeData() {
        AddCoinResultBean addCoinResultBean = new AddCoinResultBean();
        addCoinResultBean.add_coins = 10;
        addCoinResultBean.left_coins = 10;
        addCoinResultBean.total_coins = 1111;
        return addCoinResultBean;
    }
}
