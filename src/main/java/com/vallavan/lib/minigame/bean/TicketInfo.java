package com.vallavan.lib.minigame.bean;

/**
 * The tickets a player holds for a game.
 */
public class TicketInfo {

    /**
     * Fixed at construction and taken as given, with no range check.
     */
    private final int ticket;

    public TicketInfo(int ticket) {
        this.ticket = ticket;
    }

    public int getTicket() {
        return ticket;
    }
}
