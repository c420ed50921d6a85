/*
 * Holds room parameters: ids, name, password and avatar, plus either audio settings or background
 * and notice text, depending on which constructor is used. Only gameId, roomName, avatar, password
 * and startGameId have accessors here.
 */
package com.lanvivia.voicemodel.model;

public class JoinModel {
    private String gameId;
    private String roomName;
    private String password;
    private String avatar;
    private String startGameId; //无实际含义，检测网络辅助参数
    /**
     * background and proclamation start as empty strings, and only the five-String constructor
     * replaces them; audioTag stays null and seatType stays 0 unless the audio constructor runs.
     */
    private String background = "";
    private String proclamation = "";
    private String audioTag;
    private int seatType;
    public JoinModel(){

    }
    public JoinModel(String gameId, String roomName, String avatar){
        this.gameId = gameId;
        this.roomName = roomName;
        this.avatar = avatar;
    }

    public JoinModel(String gameId, String roomName, String avatar, String audioTag, int seatType){
        this.gameId = gameId;
        this.roomName = roomName;
        this.avatar = avatar;
        this.audioTag = audioTag;
        this.seatType = seatType;
    }

    /**
     * The overloads are told apart by the last parameter type: (id, name, avatar, tag, 2) picks
     * the audio constructor, while five Strings pick this one.
     */
    public JoinModel(String gameId, String roomName, String avatar, String background, String proclamation){
        this.gameId = gameId;
        this.roomName = roomName;
        this.avatar = avatar;
        this.background = background;
        this.proclamation = proclamation;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns this so a password can be chained after construction.
     */
    public JoinModel setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getStartGameId() {
        return startGameId;
    }

    public void setStartGameId(String startGameId) {
        this.startGameId = startGameId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
