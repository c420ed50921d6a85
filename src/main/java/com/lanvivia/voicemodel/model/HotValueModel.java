/*
 * Stores a popularity int and a String that has only a getter, which stays null unless something
 * writes the private field directly.
 */
package com.lanvivia.voicemodel.model;

/**
 * 人气值
 */
public class HotValueModel {

    private int hotValue;
    private String last_ten_minutes_value;

    public int getHotValue() {
        return hotValue;
    }

    public void setHotValue(int hotValue) {
        this.hotValue = hotValue;
    }

    public String getLast_ten_minutes_value() {
        return last_ten_minutes_value;
    }
}
