/*
 * Check-in state made of a reward list, an int duration, a check_in flag and a tips string. Only
 * duration and check_in have setters, so callers can change them in place; rewards and tips are
 * read-only.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

/**
 * 签到
 */
public class SignGiftModel {

    /**
     * getRewards returns this as it is, so it is null when nothing filled it and callers must
     * check for null.
     */
    private List<Reward> rewards;
    private int duration;
    private boolean check_in;
    private String tips;

    public List<Reward> getRewards() {
        return rewards;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isCheck_in() {
        return check_in;
    }

    public void setCheck_in(boolean check_in) {
        this.check_in = check_in;
    }

    public String getTips() {
        return tips;
    }

    /**
     * 签到奖励：图片与两行说明
     */
    public static class Reward {
        private String img_url;
        private String text1;
        private String text2;

        public String getImg_url() {
            return img_url;
        }

        public String getText1() {
            return text1;
        }

        public String getText2() {
            return text2;
        }
    }
}
