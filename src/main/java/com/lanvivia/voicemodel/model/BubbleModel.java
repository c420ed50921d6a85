/*
 * Plain holder for a bubble: a presence flag, its text, and its background and text colors as
 * strings. Until set, the flag is false and each string is empty rather than null, so callers can
 * read them without null checks.
 */
package com.lanvivia.voicemodel.model;

public class BubbleModel {

  /**
   * 是否存在气泡
   */
  private boolean hasBubble = false;
  /**
   * 气泡文案
   */
  private String bubbleStr = "";
  /**
   * 气泡背景颜色
   */
  private String bgColor = "";
  /**
   * 气泡字体颜色
   */
  private String skColor = "";

  public boolean isHasBubble() {
    return hasBubble;
  }

  public void setHasBubble(boolean hasBubble) {
    this.hasBubble = hasBubble;
  }

  public String getBubbleStr() {
    return bubbleStr;
  }

  public void setBubbleStr(String bubbleStr) {
    this.bubbleStr = bubbleStr;
  }

  public String getBgColor() {
    return bgColor;
  }

  public void setBgColor(String bgColor) {
    this.bgColor = bgColor;
  }

  public String getSkColor() {
    return skColor;
  }

  public void setSkColor(String skColor) {
    this.skColor = skColor;
  }
}
