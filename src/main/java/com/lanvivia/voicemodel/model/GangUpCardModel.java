/*
 * Holds read-only profile and game fields for one card. With no setters and no constructor
 * arguments, the fields are filled only by reflection or keep their defaults (0 or null).
 */
package com.lanvivia.voicemodel.model;

/**
 * 开黑名片
 */
public class GangUpCardModel {

    private int id;
    private String nickname;
    private String avatar;
    private String game_name;
    private String game_id;
    private String remark;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getRemark() {
        return remark;
    }
}
