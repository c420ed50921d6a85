package com.lanvivia.voicemodel.model;

/**
 * 刮刮卡开奖
 */
public class OpenScratchModel {

    private int currentProgress;
    private String specialEndTime;
    private String remainNum;
    private GiftModel gift;

    public int getCurrentProgress() {
        return currentProgress;
    }

    public String getSpecialEndTime() {
        return specialEndTime;
    }

    public String getRemainNum() {
        return remainNum;
    }

    public GiftModel getGift() {
        return gift;
    }
}
