/*
 * Describes one gift animation event: the sending user, the gift data, a count, an expensive flag
 * and a send time. The convenience constructors build a fresh UserBean and GiftModel.Data from
 * plain strings, so callers need not assemble them.
 */
package com.lanvivia.voicemodel.model;

import android.os.SystemClock;

public class GiftAnimModel {

    private UserBean user;
    private GiftModel.Data data;
    private int count;
    /**
     * uptimeMillis counts from boot and pauses in deep sleep, so sendTime can only be compared
     * with other uptime values from the same boot.
     */
    private long sendTime = SystemClock.uptimeMillis();
    private boolean expensive;

    public GiftAnimModel() {
    }

    /**
     * This constructor leaves count at 0 and expensive false. giftAnbtr is stored as the gift's
     * img_url.
     */
    public GiftAnimModel(String giftName, String giftAnbtr, String id, String name, String avatar) {
        this();
        user = new UserBean();
        user.setUid(id);
        user.setRealName(name);
        user.setAvatar(avatar);
        data = new GiftModel.Data();
        data.setName(giftName);
        data.setImg_url(giftAnbtr);
    }

    public GiftAnimModel(String giftName, String giftAnbtr, String id, String name, String avatar, int count, boolean expensive) {
        this();
        user = new UserBean();
        user.setUid(id);
        user.setRealName(name);
        user.setAvatar(avatar);
        data = new GiftModel.Data();
        data.setName(giftName);
        data.setImg_url(giftAnbtr);
        this.count = count;
        this.expensive = expensive;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public GiftModel.Data getData() {
        return data;
    }

    public void setData(GiftModel.Data data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getSendTime() {
        return sendTime;
    }

    /**
     * Overrides the creation stamp and returns this for chaining.
     */
    public GiftAnimModel setSendTime(long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public boolean isExpensive() {
        return expensive;
    }

    public GiftAnimModel setExpensive(boolean expensive) {
        this.expensive = expensive;
        return this;
    }
}
