/*
 * Keeps process-wide static caches keyed by game id, held in plain HashMaps with no locking.
 * cacheIcons copies each game's icon from a game center response, but only from sections whose
 * compact value is 19. getIcon returns null for unknown ids. Tickets are stored whole and read
 * back as an int, with 0 for an absent id. The mode, enabled and initialized flags are public and
 * are not read here.
 */
package com.vallavan.lib.minigame.cache;

import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterResponse;
import com.vallavan.lib.minigame.bean.GameItem;
import com.vallavan.lib.minigame.bean.TicketInfo;

import java.util.HashMap;
import java.util.Map;

public class GameCache {

    public static int mode = 1;
    private static Map<String, String> icons = new HashMap<>();
    public static boolean enabled;

    public static void cacheIcons(GameCenterResponse src) {
        if (src.getGameCenterData() != null) {
            for (GameCenterData item : src.getGameCenterData()) {
                // A later response overwrites the icon for a game id already cached; this class
                // never removes entries.
                if (item.getCompact() == 19 && item.getGameList() != null) {
                    for (GameItem game : item.getGameList()) {
                        icons.put(game.getGameId(), game.getIcon());
                    }
                }
            }
        }
    }

    public static String getIcon(String gameId) {
        return icons.get(gameId);
    }

    private static Map<String, TicketInfo> tickets = new HashMap<>();

    public static boolean initialized = false;

    public static void putTicket(String gameId, TicketInfo ticketInfo) {
        tickets.put(gameId, ticketInfo);
    }

    public static int getTicket(String gameId) {

        TicketInfo ticketInfo = tickets.get(gameId);

        // An unknown id and a stored ticket of 0 both return 0, so callers cannot tell them apart.
        if (ticketInfo != null) {
            return ticketInfo.getTicket();
        }

        return 0;
    }

}
