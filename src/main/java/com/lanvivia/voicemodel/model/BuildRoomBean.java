/*
 * Holder for the values used to build a room, copied from a ChatRoomBuildBean: cover image, name,
 * game id, audio tag, password and seat type. Its setters return this so calls can be chained.
 */
package com.lanvivia.voicemodel.model;

public class BuildRoomBean {

  private String avatar;
  private String roomName;
  private int gameId;
  private String audioTag;
  private String password;
  private int seatType;

  /**
   * Copies six fields once, so later setter calls on the source do not change this object; the
   * source must not be null. The source's roomCover is stored here as avatar, the same name
   * ChatRoomBuildBean reads that value from in JSON.
   */
  public BuildRoomBean(ChatRoomBuildBean bean) {
    avatar = bean.getRoomCover();
    roomName = bean.getRoomName();
    gameId = bean.getGameId();
    audioTag = bean.getAudioTag();
    password = bean.getPassword();
    seatType = bean.getSeatType();
  }

  public String getAvatar() {
    return avatar;
  }

  public BuildRoomBean setAvatar(String avatar) {
    this.avatar = avatar;
    return this;
  }

  public String getRoomName() {
    return roomName;
  }

  public BuildRoomBean setRoomName(String roomName) {
    this.roomName = roomName;
    return this;
  }

  public int getGameId() {
    return gameId;
  }

  public BuildRoomBean setGameId(int gameId) {
    this.gameId = gameId;
    return this;
  }

  public String getAudioTag() {
    return audioTag;
  }

  public BuildRoomBean setAudioTag(String audioTag) {
    this.audioTag = audioTag;
    return this;
  }

  public String getPassword() {
    return password;
  }

  public BuildRoomBean setPassword(String password) {
    this.password = password;
    return this;
  }

  public int getSeatType() {
    return seatType;
  }

  public BuildRoomBean setSeatType(int seatType) {
    this.seatType = seatType;
    return this;
  }
}
