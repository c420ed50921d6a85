/*
 * Holds the values of one gift notification: anchor name, gift name, gift number, a realName and a
 * richLevel. Every setter returns this, so the fields can be set in one chained expression.
 */
package com.lanvivia.voicemodel.model;

public class GiftNotifyModel {

    private String anchorName;
    private String giftName;
    /**
     * giftNumber is a String, so any numeric check or formatting is left to the caller.
     */
    private String giftNumber;
    private String realName;
    /**
     * richLevel stays 0 until setRichLevel runs.
     */
    private int richLevel;

    public int getRichLevel() {
        return richLevel;
    }

    public GiftNotifyModel setRichLevel(int richLevel) {
        this.richLevel = richLevel;
        return this;
    }

    public String getRealName() {
        return realName;
    }

    public GiftNotifyModel setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public GiftNotifyModel setAnchorName(String anchorName) {
        this.anchorName = anchorName;
        return this;
    }

    public String getGiftName() {
        return giftName;
    }

    public GiftNotifyModel setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public GiftNotifyModel setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
        return this;
    }
}
