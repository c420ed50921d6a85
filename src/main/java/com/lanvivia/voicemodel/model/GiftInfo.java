/*
 * Records one gift event for display: gift name and image, sender uid, name and icon, a count, a
 * list of user strings and an owner id. It also holds the effect, full, expensive and point values
 * fixed by the constructor. sendTime is stamped with SystemClock.uptimeMillis when the object is
 * built. The class shares its simple name with the nested GiftDomain.GiftInfo, so the import
 * decides which one a caller gets.
 */
package com.lanvivia.voicemodel.model;

import android.os.SystemClock;

import java.util.List;

public class GiftInfo {

    private String giftName;
    private String imgUrl;
    private String uid;
    private String userName;
    private String icon;
    private int count;
    private List<String> users;
    private String ownId;

    private boolean expensive;//是否是高级礼物
    private String effect;//动画效果
    private boolean full; //是否全服礼物
    private long sendTime;//创建时的时间
    private int point;

    /**
     * This is the only constructor, and every other field starts null or 0 until set. For example:
     * new GiftInfo(effect, false, true, 10).setUid(uid).setCount(3).
     */
    public GiftInfo(String effect, boolean full, boolean expensive, int point) {
        this.effect = effect;
        this.full = full;
        this.expensive = expensive;
        this.point = point;
        // uptimeMillis excludes deep sleep and restarts at boot, so sendTime should only be
        // compared with other uptime values.
        sendTime = SystemClock.uptimeMillis();
    }

    public int getPoint() {
        return point;
    }

    public GiftInfo setPoint(int point) {
        this.point = point;
        return this;
    }

    public boolean isExpensive() {
        return expensive;
    }

    public void setExpensive(boolean expensive) {
        this.expensive = expensive;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public long getSendTime() {
        return sendTime;
    }

    public GiftInfo setSendTime(long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public int getCount() {
        return count;
    }

    public GiftInfo setCount(int mCount) {
        this.count = mCount;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public GiftInfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getGiftName() {
        return giftName;
    }

    public GiftInfo setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public GiftInfo setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public GiftInfo setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * setImgUrl, setUsers, setOwnId, setExpensive, setEffect and setFull return void, so they
     * break a setter chain.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it change this object.
     */
    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }
}
