package com.pelnefen.game.base.listener;

/**
 * Why opening a game failed.
 */
public enum JumpError {
    /**
     * The only kind, so every failure reports COMMON.
     */
    COMMON
}
