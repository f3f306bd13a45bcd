package com.pelnefen.game.base.view.tablayout.listener;

/**
 * One tab: its title and its icons when selected and not.
 */
public interface CustomTabEntity {
    /**
     * Icons are drawable resource ids; CommonTabLayout draws them above the title.
     */
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
