package com.vallavan.lib.leto.interfaces;

/**
 * The mini-game host: tells the game's script about an event.
 */
public interface ILetoContainer {
    /**
     * params is a single string, so structured data has to be serialized by the caller.
     */
    void notifyServiceSubscribeHandler(String event, String params, int webviewId);
}
