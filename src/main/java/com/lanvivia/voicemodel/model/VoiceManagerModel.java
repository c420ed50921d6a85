/*
 * Room manager record. id and room_id have setters but no getters, so they can be written but not
 * read back here; user_id, user and fans can be both read and written.
 */
package com.lanvivia.voicemodel.model;

/**
 * 房间管理员
 */
public class VoiceManagerModel {

    /**
     * A boxed Integer, so unlike the other numeric fields it can hold null.
     */
    private Integer id;
    private int room_id;
    private long user_id;
    private UserBean user;
    private UserBean.FansInfo fans;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public UserBean.FansInfo getFans() {
        return fans;
    }

    public void setFans(UserBean.FansInfo fans) {
        this.fans = fans;
    }
}
