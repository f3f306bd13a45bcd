/*
 * Models a named level group: a string id and name plus a list of GameLevel entries, each with an
 * int id, value, status and coin amount and a string name. Both classes expose public fields
 * alongside getters and setters and are kept under code shrinking. Two static helpers build sample
 * data: debugFake makes one ten-step ladder and debugFakeData wraps four groups around freshly
 * built ladders.
 */
package com.vallavan.lib.leto.mgc.bean;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class GameLevelResultBean {

    /**
     * level_id is a String while GameLevel.level_list_id is an int, so the two cannot be compared
     * directly.
     */
    public String level_id;
    public String level_name;
    public List<GameLevel> level_list;

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public List<GameLevel> getLevel_list() {
        return level_list;
    }

    public void setLevel_list(List<GameLevel> level_list) {
        this.level_list = level_list;
    }

    @Keep
    public static class GameLevel {

        public int level_list_id;
        public int level_list_value;

        public String level_list_name;
        public int status;
        public int coins;

        public int getLevel_list_value() {
            return level_list_value;
        }

        public void setLevel_list_value(int level_list_value) {
            this.level_list_value = level_list_value;
        }

        public int getLevel_list_id() {
            return level_list_id;
        }

        public void setLevel_list_id(int level_list_id) {
            this.level_list_id = level_list_id;
        }

        public String getLevel_list_name() {
            return level_list_name;
        }

        public void setLevel_list_name(String level_list_name) {
            this.level_list_name = level_list_name;
        }


        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCoins() {
            return coins;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }
    }


    /**
     * Returns levels 1 to 10, each with id and value equal to its loop index, 100 coins and status
     * 0; for i = 3 the name is the format result with 3 in place of %d. String.format here uses
     * the default locale, so the digits follow the device locale.
     */
    public static List<GameLevel> debugFake() {
        List<GameLevel> gameLevelList = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            GameLevel gameLevel = new GameLevel();
            gameLevel.setCoins(100);
            gameLevel.setLevel_list_id(i);
            gameLevel.setLevel_list_name(String.format("%d级", i));
            gameLevel.setLevel_list_value(i);
            gameLevel.setStatus(0);
            gameLevelList.add(gameLevel);
        }
        return gameLevelList;
    }

    /**
     * Builds four groups with ids "1" to "4" and fixed names; each calls debugFake separately, so
     * the groups hold distinct GameLevel objects and changing one group's levels leaves the others
     * untouched.
     */
    public static List<GameLevelResultBean> debugFakeData() {

        List<GameLevelResultBean> taskList = new ArrayList<>();
        GameLevelResultBean gameLevelResultBean = new GameLevelResultBean();
        gameLevelResultBean.setLevel_id("1");
        gameLevelResultBean.setLevel_name("鞋子");
        gameLevelResultBean.setLevel_list(debugFake());

        taskList.add(gameLevelResultBean);


        GameLevelResultBean gameLevelResultBean2 = new GameLevelResultBean();
        gameLevelResultBean2.setLevel_id("2");
        gameLevelResultBean2.setLevel_name("帽子");
        gameLevelResultBean2.setLevel_list(debugFake());

        taskList.add(gameLevelResultBean2);
        GameLevelResultBean gameLevelResultBean3 = new GameLevelResultBean();
        gameLevelResultBean3.setLevel_id("3");
        gameLevelResultBean3.setLevel_name("头饰");
        gameLevelResultBean3.setLevel_list(debugFake());
        taskList.add(gameLevelResultBean3);

        GameLevelResultBean gameLevelResultBean4 = new GameLevelResultBean();
        gameLevelResultBean4.setLevel_id("4");
        gameLevelResultBean4.setLevel_name("衣服");
        gameLevelResultBean4.setLevel_list(debugFake());
        taskList.add(gameLevelResultBean4);
        return taskList;
    }
}
