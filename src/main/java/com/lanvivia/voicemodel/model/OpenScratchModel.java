/*
 * Holds an int progress, an end time and a remaining number kept as strings, and a nested Gift
 * with a name and an image. gift is null when not filled.
 */
package com.lanvivia.voicemodel.model;

/**
 * 刮刮卡开奖
 */
public class OpenScratchModel {

    private int currentProgress;
    private String specialEndTime;
    /**
     * remainNum is text, so it must be parsed before it is compared with numbers.
     */
    private String remainNum;
    private Gift gift;

    public int getCurrentProgress() {
        return currentProgress;
    }

    public String getSpecialEndTime() {
        return specialEndTime;
    }

    public String getRemainNum() {
        return remainNum;
    }

    public Gift getGift() {
        return gift;
    }

    /**
     * 刮中的礼物
     */
    public static class Gift {
        private String gift_name;
        private String img_url;

        public String getGift_name() {
            return gift_name;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
