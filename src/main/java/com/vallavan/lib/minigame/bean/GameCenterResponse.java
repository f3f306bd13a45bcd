package com.vallavan.lib.minigame.bean;

import java.util.List;

/**
 * The game center's answer: its sections.
 */
public class GameCenterResponse {

    /**
     * Starts null; nothing here replaces it with an empty list.
     */
    private List<GameCenterData> gameCenterData;

    public List<GameCenterData> getGameCenterData() {
        return gameCenterData;
    }
}
