/*
 * Holds three string fields, each with a getter and setter, so it can be filled either by
 * reflection or directly by calling code. Unset fields read as null.
 */
package com.lanvivia.voicemodel.model;

public class GiftWallDesModel {

    private String lv;
    private String rule;
    private String reward;

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
