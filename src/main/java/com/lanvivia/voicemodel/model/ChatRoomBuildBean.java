/*
 * Gson-mapped description of a chat room: room and owner ids, owner name, type and subtype, game
 * ids, name, icon, cover, product code, audio tag, password and seat type. Each field maps to the
 * JSON key of its own name except roomCover, which uses "avatar". BuildRoomBean copies the cover,
 * name, game id, audio tag, password and seat type from it. Only setPassword and setSubType return
 * this; the other setters return void, so a chain has to end at any of them.
 */
package com.lanvivia.voicemodel.model;

import com.google.gson.annotations.SerializedName;

public class ChatRoomBuildBean {

  private int subType;
  private int roomId;

  private String ownerId;

  private String ownerName;

  /**
   * type is a string while subType is an int.
   */
  private String type;

  private int gameId;

  private String roomName;

  private String roomIcon;

  /**
   * Gson reads and writes this field under the JSON key "avatar"; without the annotation the key
   * would become "roomCover".
   */
  @SerializedName(value = "avatar")
  private String roomCover;

  private String productCode;

  /**
   * Held as a string, unlike the int gameId.
   */
  private String startGameId;

  private String audioTag;
  private String password;
  private int seatType;


  public String getPassword() {
    return password;
  }

  public ChatRoomBuildBean setPassword(String password) {
    this.password = password;
    return this;
  }

  public int getSubType() {
    return subType;
  }

  public ChatRoomBuildBean setSubType(int subType) {
    this.subType = subType;
    return this;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public int getRoomId() {
    return roomId;
  }

  public void setRoomId(int roomId) {
    this.roomId = roomId;
  }

  public String getOwnerId() {
    return ownerId;
  }

  public void setOwnerId(String ownerId) {
    this.ownerId = ownerId;
  }

  public String getOwnerName() {
    return ownerName;
  }

  public void setOwnerName(String ownerName) {
    this.ownerName = ownerName;
  }

  public String getRoomIcon() {
    return roomIcon;
  }

  public void setRoomIcon(String roomIcon) {
    this.roomIcon = roomIcon;
  }

  public int getGameId() {
    return gameId;
  }

  public void setGameId(int gameId) {
    this.gameId = gameId;
  }

  public String getRoomName() {
    return roomName;
  }

  public void setRoomName(String roomName) {
    this.roomName = roomName;
  }

  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public String getRoomCover() {
    return roomCover;
  }

  public void setRoomCover(String roomCover) {
    this.roomCover = roomCover;
  }

  public String getStartGameId() {
    return startGameId;
  }

  public void setStartGameId(String startGameId) {
    this.startGameId = startGameId;
  }

  public String getAudioTag() {
    return audioTag;
  }

  public void setAudioTag(String audioTag) {
    this.audioTag = audioTag;
  }

  public int getSeatType() {
    return seatType;
  }

  public void setSeatType(int seatType) {
    this.seatType = seatType;
  }
}
