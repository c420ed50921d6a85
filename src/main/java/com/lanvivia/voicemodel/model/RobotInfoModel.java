/*
 * Holds profile strings, a follow flag and two int counts as private fields with getters only.
 * Values come only from reflection and otherwise stay null, false or 0, and gender is kept as a
 * string.
 */
package com.lanvivia.voicemodel.model;

/**
 * 机器人资料
 */
public class RobotInfoModel {

    private String uid;
    private String avatar;
    private String nickname;
    private String birth_city;
    private String gender;
    private String product_info_name;
    private boolean in_my_attention_list;
    private int attention;
    private int fans;

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBirth_city() {
        return birth_city;
    }

    public String getGender() {
        return gender;
    }

    public String getProduct_info_name() {
        return product_info_name;
    }

    public boolean isIn_my_attention_list() {
        return in_my_attention_list;
    }

    public int getAttention() {
        return attention;
    }

    public int getFans() {
        return fans;
    }
}
