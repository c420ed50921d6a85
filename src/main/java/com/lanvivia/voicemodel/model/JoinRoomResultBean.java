/*
 * Reports a join attempt as a message and a code for the room and another pair for the password;
 * every setter returns this, so a result can be built in one chain.
 */
package com.lanvivia.voicemodel.model;

/**
 * 要求进入之前的房间状态
 */

public class JoinRoomResultBean {

    /**
     * 房间进入msg，用于界面展示
     */
    private String joinMsg;
    /**
     * 房间秘密，用于界面展示
     */
    private String pwdMsg;
    /**
     * 进房间状态 这里统一0 为成功
     */
    private int joinCode;
    /**
     * 密码状态 0 为密码正确
     */
    private int pwdCode;

    public String getJoinMsg() {
        return joinMsg;
    }

    public JoinRoomResultBean setJoinMsg(String joinMsg) {
        this.joinMsg = joinMsg;
        return this;
    }

    public String getPwdMsg() {
        return pwdMsg;
    }

    public JoinRoomResultBean setPwdMsg(String pwdMsg) {
        this.pwdMsg = pwdMsg;
        return this;
    }

    /**
     * Because ints default to 0, a bean created without setJoinCode or setPwdCode reads as success
     * for both codes.
     */
    public int getJoinCode() {
        return joinCode;
    }

    public JoinRoomResultBean setJoinCode(int joinCode) {
        this.joinCode = joinCode;
        return this;
    }

    public int getPwdCode() {
        return pwdCode;
    }

    public JoinRoomResultBean setPwdCode(int pwdCode) {
        this.pwdCode = pwdCode;
        return this;
    }
}
