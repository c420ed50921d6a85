package com.lanvivia.voicemodel.model;

/**
 * 人气值
 */
public class HotValueModel {

    private int hotValue;

    public int getHotValue() {
        return hotValue;
    }

    public void setHotValue(int hotValue) {
        this.hotValue = hotValue;
    }
}
