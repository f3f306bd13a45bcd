/*
 * CommonTabLayout taps: a new tab selected, or the current retapped.
 */
package com.pelnefen.game.base.view.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
