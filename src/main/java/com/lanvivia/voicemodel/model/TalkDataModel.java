/*
 * Models one chat-list entry: message text, sender details, time and, for room-invite entries, the
 * shared room's name, info and id. It implements MultiItemEntity so a multi-type list adapter can
 * pick a view per entry from getItemType, which returns talkSource rather than type.
 */
package com.lanvivia.voicemodel.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TalkDataModel implements MultiItemEntity {

    private String data; // 聊天消息
    private int type;
    private String userId; // 用户Id
    private long time; //聊天时间
    private String userIcon; // 用户头像
    private String userName; // 用户昵称
    private int talkSource; // 聊天消息来源
    /**
     * Public and without accessors, so it is read and written directly; it stays 0 unless
     * assigned.
     */
    public int roomId; // 房间Id
    /**
     * Placeholder defaults: the three-argument constructor keeps them, while the six-argument one
     * overwrites both with its arguments, null included.
     */
    private String inviteRoomName = "测试房间名"; // 分享的房间名
    private String inviteRoomInfo = "测试分享信息"; // 房间的简介信息
    private String inviteRoomId;

    @Override
    public int getItemType() {
        return talkSource;
    }

    /**
     * Leaves userId, userIcon, userName and inviteRoomId null and time 0 until their setters run.
     */
    public TalkDataModel(String data, int type, int talkSource) {
        this.data = data;
        this.type = type;
        this.talkSource = talkSource;
    }

    public TalkDataModel(String data, int type, int talkSource, String userName, String inviteRoomName, String inviteRoomInfo) {
        this.data = data;
        this.type = type;
        this.userName = userName;
        this.talkSource = talkSource;
        this.inviteRoomName = inviteRoomName;
        this.inviteRoomInfo = inviteRoomInfo;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getTalkSource() {
        return talkSource;
    }

    public void setTalkSource(int talkSource) {
        this.talkSource = talkSource;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getInviteRoomName() {
        return inviteRoomName;
    }

    public void setInviteRoomName(String inviteRoomName) {
        this.inviteRoomName = inviteRoomName;
    }

    public String getInviteRoomInfo() {
        return inviteRoomInfo;
    }

    public void setInviteRoomInfo(String inviteRoomInfo) {
        this.inviteRoomInfo = inviteRoomInfo;
    }

    public String getInviteRoomId() {
        return inviteRoomId;
    }

    public void setInviteRoomId(String inviteRoomId) {
        this.inviteRoomId = inviteRoomId;
    }
}
