/*
 * Carries three user settings: a flag for showing root, a speed mode and a switch for assisted
 * queue queries. The last two are held as integers rather than booleans.
 */
package com.fenreren.cloud.bean;

public class UserSettingInfo {
 	  //是否显示root
    private boolean show_root;
    //速度模式
    private int speed_mode;
    //辅助查询登陆开关
    private int queue_assist;

    public boolean isShow_root() {
        return show_root;
    }

    public void setShow_root(boolean show_root) {
        this.show_root = show_root;
    }

    public int getSpeed_mode() {
        return speed_mode;
    }

    public void setSpeed_mode(int speed_mode) {
        this.speed_mode = speed_mode;
    }

    public int getQueue_assist() {
        return queue_assist;
    }

    public void setQueue_assist(int queue_assist) {
        this.queue_assist = queue_assist;
    }
}
