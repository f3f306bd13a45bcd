/*
 * One game center entry: a game's id and icon, read-only through getters.
 */
package com.vallavan.lib.minigame.bean;

public class GameItem {

    private String gameId;
    private String icon;

    public String getGameId() {
        return gameId;
    }

    public String getIcon() {
        return icon;
    }
}
