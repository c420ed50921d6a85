/*
 * Carries a single integer speed-mode setting through one getter and one setter.
 */
package com.fenreren.cloud.bean;

public class UserSettingData {

    private int speed_mode;

    public int getSpeed_mode() {
        return speed_mode;
    }

    public void setSpeed_mode(int speed_mode) {
        this.speed_mode = speed_mode;
    }
}
