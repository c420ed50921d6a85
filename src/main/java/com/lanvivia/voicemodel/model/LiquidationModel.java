package com.lanvivia.voicemodel.model;

/**
 * 直播结算
 */
public class LiquidationModel {

    private int duration;
    private int attentionNum;
    private int personNum;
    private int starlightNum;

    public int getDuration() {
        return duration;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public int getPersonNum() {
        return personNum;
    }

    public int getStarlightNum() {
        return starlightNum;
    }
}
