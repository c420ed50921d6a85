/*
 * Holds one option's id, value, price, availability and activity name as read-only fields. A check
 * flag can be set in place by callers to mark an entry.
 */
package com.lanvivia.voicemodel.model;

/**
 * 充值档位
 */
public class MoneyRechargeModel {

    private int id;
    private int value;
    private int price;
    private boolean available;
    private boolean check;
    private String activityName;

    public int getId() {
        return id;
    }

    public int getValue() {
        return value;
    }

    public int getPrice() {
        return price;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getActivityName() {
        return activityName;
    }
}
