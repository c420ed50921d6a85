/*
 * Holds one member's read-only profile fields, with isAdmin as an int and vip_status as a string.
 * A fansNike label is the only value that can be set after loading.
 */
package com.lanvivia.voicemodel.model;

public class GroupInfo {

    private String uid;
    private String realname;
    private String avatar;
    private int isAdmin;
    private String vip_status;
    private int vip_grade;
    private int level;
    private String fansNike;

    public String getUid() {
        return uid;
    }

    public String getRealname() {
        return realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public String getVip_status() {
        return vip_status;
    }

    public int getVip_grade() {
        return vip_grade;
    }

    public int getLevel() {
        return level;
    }

    public String getFansNike() {
        return fansNike;
    }

    public void setFansNike(String fansNike) {
        this.fansNike = fansNike;
    }
}
