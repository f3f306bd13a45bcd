package com.vallavan.lib.minigame.bean;

import java.util.List;

/**
 * One section of the game center: its layout kind (compact) and its games.
 */
public class GameCenterData {

    private int compact;
    /**
     * Starts null and has no setter here; check it before iterating.
     */
    private List<GameItem> gameList;

    public int getCompact() {
        return compact;
    }

    public List<GameItem> getGameList() {
        return gameList;
    }
}
