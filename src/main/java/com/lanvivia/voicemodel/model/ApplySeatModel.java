/*
 * Plain data holder for a user who asked to take a seat: display name, avatar, seat id, user id,
 * whether they are already seated and their seat index.
 */
package com.lanvivia.voicemodel.model;

/**
 * 申请上麦的人信息
 */
public class ApplySeatModel {
  //用户名字
  private String realName;
  //头像
  private String avatar;
  //seatId
  private String seatId;
  //用户id
  private String user_id;
  //是否在麦上
  private boolean onMic = false;
  //麦的时候标记index
  private int seatIndex;

  public String getRealName() {
    return realName;
  }

  public void setRealName(String realName) {
    this.realName = realName;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getSeatId() {
    return seatId;
  }

  public void setSeatId(String seatId) {
    this.seatId = seatId;
  }

  public String getUser_id() {
    return user_id;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  /**
   * onMic starts false, so a new entry counts as not seated until setOnMic(true) is called.
   */
  public boolean isOnMic() {
    return onMic;
  }

  public void setOnMic(boolean onMic) {
    this.onMic = onMic;
  }

  /**
   * seatIndex stays 0 until it is set.
   */
  public int getSeatIndex() {
    return seatIndex;
  }

  public void setSeatIndex(int seatIndex) {
    this.seatIndex = seatIndex;
  }
}
