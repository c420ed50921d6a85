/*
 * Extra per-user display data for a chat room: headwear, name plate URL, signature and an integer
 * role. namePlateUrl starts as an empty string, headWear and sign start null, and userRole
 * defaults to 0.
 */
package com.lanvivia.voicemodel.model;

public class ChatRoomExtraModel {

  private String headWear;

  private String namePlateUrl = "";

  private String sign;

  private int userRole;

  public String getHeadWear() {
    return headWear;
  }

  public void setHeadWear(String headWear) {
    this.headWear = headWear;
  }

  public String getNamePlateUrl() {
    return namePlateUrl;
  }

  public void setNamePlateUrl(String namePlateUrl) {
    this.namePlateUrl = namePlateUrl;
  }

  public String getSign() {
    return sign;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public int getUserRole() {
    return userRole;
  }

  public void setUserRole(int userRole) {
    this.userRole = userRole;
  }
}
