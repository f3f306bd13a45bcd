/*
 * Describes one task tied to a game: game and task ids, a name, a status, a coin reward, mold and
 * type codes, progress as done_times out of max_times, and a coin multiplier. All state is private
 * behind getters and setters and the class is kept under code shrinking. debugFakeData returns a
 * fixed four-task list built through those setters.
 */
package com.vallavan.lib.leto.mgc.bean;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class GameTaskResultBean {

    private int game_id;
    private String task_name;
    private int task_id;
    private int status;
    private int coins;

    private int mold;
    private int type;
    private int max_times;
    private int done_times;
    /**
     * Starts at 1 rather than 0, so an instance whose setCoins_multiple is never called reports a
     * multiplier of 1; every other int field starts at 0.
     */
    private int coins_multiple = 1;
    /**
     * Public int constants 1, 2 and 3; no field in this class is typed to them, so which value
     * they are compared against is left to callers.
     */
    public static final int TASK_MODE_LOGIN = 1;
    public static final int TASK_MODE_WATCH_VIDEO = 2;
    public static final int TASK_MODE_LOTTERY = 3;


    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCoins_multiple() {
        return coins_multiple;
    }

    public void setCoins_multiple(int coins_multiple) {
        this.coins_multiple = coins_multiple;
    }

    public int getMold() {
        return mold;
    }

    public void setMold(int mold) {
        this.mold = mold;
    }

    /**
     * Progress counter; the sample data keeps it between 1 and max_times, but nothing here makes
     * sure done_times stays at or below max_times.
     */
    public int getDone_times() {
        return done_times;
    }

    public void setDone_times(int done_times) {
        this.done_times = done_times;
    }

    public int getMax_times() {
        return max_times;
    }

    public void setMax_times(int max_times) {
        this.max_times = max_times;
    }

    /**
     * Returns four tasks with ids 1 to 4: 1 of 1 done for 100 coins, then 3 of 3, 2 of 3 and 3 of
     * 6 for 200 coins each. All leave game_id, mold and type at 0 and the multiplier at 1.
     */
    public static List<GameTaskResultBean> debugFakeData() {
        List<GameTaskResultBean> taskList = new ArrayList<>();
        GameTaskResultBean gameTaskResultBean = new GameTaskResultBean();
        gameTaskResultBean.setCoins(100);
        gameTaskResultBean.setDone_times(1);
        gameTaskResultBean.setMax_times(1);
        gameTaskResultBean.setTask_id(1);
        // This task is complete at 1 of 1 yet keeps status 0, while the 3-of-3 task below gets
        // status 1, so status is set apart from the counts.
        gameTaskResultBean.setStatus(0);
        gameTaskResultBean.setTask_name("每日登陆");
        taskList.add(gameTaskResultBean);


        GameTaskResultBean gameTaskResultBean2 = new GameTaskResultBean();
        gameTaskResultBean2.setCoins(200);
        gameTaskResultBean2.setDone_times(3);
        gameTaskResultBean2.setMax_times(3);
        gameTaskResultBean2.setTask_id(2);
        gameTaskResultBean2.setStatus(1);
        gameTaskResultBean2.setTask_name("观看3次视频");

        taskList.add(gameTaskResultBean2);
        GameTaskResultBean gameTaskResultBean3 = new GameTaskResultBean();
        gameTaskResultBean3.setCoins(200);
        gameTaskResultBean3.setDone_times(2);
        gameTaskResultBean3.setMax_times(3);
        gameTaskResultBean3.setTask_id(3);
        gameTaskResultBean3.setTask_name("拆红包3次");
        gameTaskResultBean3.setStatus(0);
        taskList.add(gameTaskResultBean3);

        GameTaskResultBean gameTaskResultBean4 = new GameTaskResultBean();
        gameTaskResultBean4.setCoins(200);
        gameTaskResultBean4.setDone_times(3);
        gameTaskResultBean4.setMax_times(6);
        gameTaskResultBean4.setTask_id(4);
        gameTaskResultBean4.setTask_name("观看6次视频");
        // This last task never has its status set, so it keeps the default 0.
        taskList.add(gameTaskResultBean4);
        return taskList;


    }
}
