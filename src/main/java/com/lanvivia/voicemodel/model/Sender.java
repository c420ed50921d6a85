/*
 * Holds a message sender's identity, room and VIP data as plain string fields with paired getters
 * and setters. Nothing is validated or converted, so every field stays null until its setter runs
 * or a deserializer fills it.
 */
package com.lanvivia.voicemodel.model;

public class Sender{

    private String name;
    private String userId;
    private String type;
    private String roomId;
    private String avatar;
    private String logo;
    private String realname;
    /**
     * Both VIP values are raw strings here, while UserBean stores the grade as an int, so any
     * numeric comparison needs parsing by the caller.
     */
    private String vip_grade;//vip等级
    private String vip_status;//是否vip

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRealname() {
        return realname;
    }

    public void setVip_grade(String vip_grade) {
        this.vip_grade = vip_grade;
    }

    public String getVip_grade() {
        return vip_grade;
    }

    public void setVip_status(String vip_status) {
        this.vip_status = vip_status;
    }

    public String getVip_status() {
        return vip_status;
    }
}
