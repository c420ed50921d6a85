package com.lanvivia.voicemodel.model;

import java.util.List;

/**
 * 签到
 */
public class SignGiftModel {

    private List<GiftModel> rewards;
    private int duration;
    private boolean check_in;
    private String tips;

    public List<GiftModel> getRewards() {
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
}
