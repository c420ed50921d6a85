/*
 * Holds an int duration and three counts kept as strings, so callers must parse attentionNum,
 * personNum or starlightNum before doing any arithmetic on them.
 */
package com.lanvivia.voicemodel.model;

/**
 * 直播结算
 */
public class LiquidationModel {

    private int duration;
    private String attentionNum;
    private String personNum;
    private String starlightNum;

    public int getDuration() {
        return duration;
    }

    public String getAttentionNum() {
        return attentionNum;
    }

    public String getPersonNum() {
        return personNum;
    }

    public String getStarlightNum() {
        return starlightNum;
    }
}
