/*
 * Lists the situations in which a coin dialog can appear and turns each into three outside codes.
 * Each constant carries a fixed int from 0 to 18, returned by getValue. getScene maps a constant
 * and the login state, plus an order flag read only for PLAY_GAME, to a numeric scene code;
 * getBenefitTypeByScene maps it to a type string; getVideoScene maps it to a small video code. The
 * three tables are independent switches, so a new constant needs its entry decided in each one.
 */
package com.vallavan.lib.leto.mgc.bean;

import android.support.annotation.Keep;

@Keep
public enum CoinDialogScene {

    OTHER(0), PLAY_GAME(1),// 游戏
    SIGN_IN(2),// 用户签到
    GAME_TASK(3),// 游戏任务领取
    LOTTERY(4),// 开红包
    DAILY_TASK(5),// 日常任务领取
    SHAKE(6),// 摇一摇
    BUBBLE(7),// 天天气泡
    ROOKIE_GIFT(8),// 新手礼包
    GIFT_RAIN(9),// 红包雨
    PLAY_APK_GAME(10),//新手任务apk游戏
    GAME_UPGRADE(11),// 游戏升级领红包
    ROOKIE_TASK(12),// 新手奖励
    PASS_LEVEL(13),// 通关红包
    SCENE_EVENT(14),// 场景触发
    SCENE_LOCAL_LIMIT(15),// 满足条件本地红包弹框领取
    ROOKIE_LOCAL_LIMIT(16),// 满足条件本地新手红包弹框领取
    PLAY_GAME_LOCAL(17),// 游戏时长本地兜底红包
    PLAY_GAME_LOCAL_EXIT(18)// 游戏结束本地兜底红包

    ;


    /**
     * Package-private so code in this package can read it directly; the values run 0 to 18 in
     * declaration order, but getValue returns this explicit number, not the ordinal.
     */
    final int nativeInt;

    private CoinDialogScene(int value) {
        this.nativeInt = value;
    }

    public int getValue() {
        return this.nativeInt;
    }


    /**
     * Passes isOrder as false, so here PLAY_GAME gives 2 when logged in and 1 otherwise.
     */
    public static int getScene(CoinDialogScene coinDialogScene, boolean isLogined) {
        return getScene(coinDialogScene, isLogined, false);
    }

    /**
     * Most scenes give one code when logged out and the next when logged in, e.g. BUBBLE gives 23
     * or 24, while GAME_TASK, ROOKIE_GIFT, ROOKIE_TASK and both LOCAL_LIMIT scenes ignore login.
     * OTHER has no case and reaches the final return 3, the same code as a logged-in ordered
     * PLAY_GAME; a null scene throws NullPointerException at the switch.
     */
    public static int getScene(CoinDialogScene coinDialogScene, boolean isLogined, boolean isOrder) {
        switch (coinDialogScene) {
            case PLAY_GAME:
                if (isLogined) {
                    // Only PLAY_GAME reads isOrder, and only when logged in: 3 with an order, 2
                    // without.
                    return isOrder ? 3 : 2;
                } else {
                    return 1;
                }
            case SIGN_IN:
                return isLogined ? 7 : 6;
            case GAME_TASK:
                return 5;
            case LOTTERY:
                return isLogined ? 22 : 19;
            case DAILY_TASK:
                return isLogined ? 21 : 20;
            case SHAKE:
                return isLogined ? 26 : 25;
            case BUBBLE:
                return isLogined ? 24 : 23;
            case ROOKIE_GIFT:
                return 27;
            case GIFT_RAIN:
                return isLogined ? 29 : 28;
            case PLAY_APK_GAME:
                return isLogined ? 37 : 30;
            case GAME_UPGRADE:
                return isLogined ? 32 : 31;
            case ROOKIE_TASK:
                return 8;
            case PASS_LEVEL:
                return isLogined ? 34 : 33;
            case SCENE_EVENT:
                return isLogined ? 36 : 35;
            case SCENE_LOCAL_LIMIT:
            // Both local-limit scenes share code 18 whatever the login state.
            case ROOKIE_LOCAL_LIMIT:
                return 18;
            case PLAY_GAME_LOCAL:
                return isLogined ? 39 : 38;
            case PLAY_GAME_LOCAL_EXIT:
                return isLogined ? 41 : 40;
        }
        return 3;
    }


    /**
     * Scenes with no case, OTHER, PLAY_GAME, SIGN_IN, GAME_TASK, ROOKIE_TASK and
     * PLAY_GAME_LOCAL_EXIT, return the empty string; a null scene throws at the switch.
     */
    public static String getBenefitTypeByScene(CoinDialogScene coinDialogScene) {
        String type = "";
        switch (coinDialogScene) {
            case LOTTERY:
                type = "openhb";
                break;
            case DAILY_TASK:
                type = "task";
                break;
            case SHAKE:
                type = "shake";
                break;
            case BUBBLE:
                type = "bubble";
                break;
            case ROOKIE_GIFT:
                type = "newmemhb";
                break;
            case GIFT_RAIN:
                type = "hbrain";
                break;
            case PLAY_APK_GAME:
                type = "playgametask";
                break;
            case GAME_UPGRADE:
                type = "levelhb";
                break;
            case PASS_LEVEL:
                type = "passhb";
                break;
            case SCENE_EVENT:
            // SCENE_EVENT and SCENE_LOCAL_LIMIT share one type, while ROOKIE_LOCAL_LIMIT gets its
            // own.
            case SCENE_LOCAL_LIMIT:
                type = "scenehb";
                break;
            case ROOKIE_LOCAL_LIMIT:
                type = "localnewmemhb";
                break;
            case PLAY_GAME_LOCAL:
                // As the last case, running off the end of the switch acts like a break; a case
                // added below this one needs a break added here first.
                type = "localtimer";
        }
        return type;

    }



    /**
     * Unlike the other two lookups this one returns 0 for null, the same as any scene without a
     * case; only BUBBLE, GIFT_RAIN, the two scene cases and the two play-game-local cases get
     * nonzero codes.
     */
    public static int getVideoScene(CoinDialogScene coinDialogScene) {
        if (coinDialogScene == null) {
            return 0;
        }
        switch (coinDialogScene) {
            case BUBBLE:
                return 2;
            case GIFT_RAIN:
                return 6;
            case SCENE_EVENT:
            case SCENE_LOCAL_LIMIT:
                return 4;
            case PLAY_GAME_LOCAL:
            case PLAY_GAME_LOCAL_EXIT:
                return 3;
        }
        return 0;
    }

}
