/*
 * Groups one user's gift wall: level and star totals, the user's id, avatar and frame, and two
 * lists for shown gifts and per-level GiftWallLevelInfo entries. None of the counts are computed
 * here; hasTotalStar and totalStar are stored independently, so nothing keeps one at or below the
 * other.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

/**
 * 礼物墙Model
 */
public class GiftWallModel {

    private int gift_level; //礼物等级
    private int totalStar; //总星级
    private int hasTotalStar; //当前登录用户点亮的总星级数
    private int hasGiftNum; //当前登录用户已获得的总礼物数
    private String user_id;//用户id
    private String avatar;//用户头像
    private String header_frame;//用户头像框
    /**
     * Both lists start null, and the setters keep the caller's list reference, so later changes to
     * that list show through these getters.
     */
    private List<GiftsInfo> showGifts;
    private List<GiftWallLevelInfo> levelList;

    public int getGift_level() {
        return gift_level;
    }

    public void setGift_level(int gift_level) {
        this.gift_level = gift_level;
    }

    public int getTotalStar() {
        return totalStar;
    }

    public void setTotalStar(int totalStar) {
        this.totalStar = totalStar;
    }

    public int getHasTotalStar() {
        return hasTotalStar;
    }

    public void setHasTotalStar(int hasTotalStar) {
        this.hasTotalStar = hasTotalStar;
    }

    public int getHasGiftNum() {
        return hasGiftNum;
    }

    public void setHasGiftNum(int hasGiftNum) {
        this.hasGiftNum = hasGiftNum;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeader_frame() {
        return header_frame;
    }

    public void setHeader_frame(String header_frame) {
        this.header_frame = header_frame;
    }

    public List<GiftsInfo> getShowGifts() {
        return showGifts;
    }

    public void setShowGifts(List<GiftsInfo> showGifts) {
        this.showGifts = showGifts;
    }

    public List<GiftWallLevelInfo> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<GiftWallLevelInfo> levelList) {
        this.levelList = levelList;
    }
}
