/*
 * Describes one seat by its index, the occupying user's id, name, avatar and header_frame, the int
 * lock, mute and replay values, an isExcite flag, two crystal strings and a selectGift marker.
 * Setters return void except setReplay, which returns this.
 */
package com.lanvivia.voicemodel.model;

public class SeatBean {

    /**
     * selectGift is public, so code can change it directly as well as through isSelectGift and
     * setSelectGift; both paths touch the same field.
     */
    public boolean selectGift;

    /**
     * 头像外框
     */
    private String header_frame;

    /**
     * 麦位是否说话,语音房
     */
    private boolean isExcite;

    /**
     * 所有者
     */
    private String userId;
    /**
     * 用户名称
     */
    private String userName;
    /**
     * 用户头像
     */
    private String userAvatar;
    /**
     * 锁定状态 1锁定 0未锁定
     */
    private int lock;
    /**
     * 麦位禁言状态, 1 禁麦 0开启
     */
    private int mute;
    /**
     * 麦的位置
     */
    private int seatIndex;

    /**
     * 麦位水晶
     */
    private String seatCrystal = "";
    /**
     * pk水晶
     */
    private String pkCrystal = "";

    /**
     * mute_uid is a separate String from userId, and nothing here keeps the two in step.
     */
    private String mute_uid;
    /**
     * 麦位禁音状态
     */
    private int replay;

    public int getReplay() {
        return replay;
    }

    public SeatBean setReplay(int replay) {
        this.replay = replay;
        return this;
    }

    public String getHeader_frame() {
        return header_frame;
    }

    public void setHeader_frame(String header_frame) {
        this.header_frame = header_frame;
    }

    public String getMute_uid() {
        return mute_uid;
    }

    public void setMute_uid(String mute_uid) {
        this.mute_uid = mute_uid;
    }

    public boolean isSelectGift() {
        return selectGift;
    }

    public void setSelectGift(boolean select) {
        selectGift = select;
    }

    public boolean isExcite() {
        return isExcite;
    }

    public void setExcite(boolean excite) {
        isExcite = excite;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    /**
     * lock and mute are plain ints, and their setters store any value, including values other than
     * 1 and 0.
     */
    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    /**
     * seatCrystal and pkCrystal start as empty strings, not null, so their getters return non-null
     * values until a setter stores null; they hold text, so arithmetic on them needs a parse.
     */
    public String getSeatCrystal() {
        return seatCrystal;
    }

    public String getPkCrystal() {
        return pkCrystal;
    }

    public void setPkCrystal(String pkCrystal) {
        this.pkCrystal = pkCrystal;
    }

    public void setSeatCrystal(String seatCrystal) {
        this.seatCrystal = seatCrystal;
    }

    /**
     * Prints the user and seat fields but leaves out header_frame, both crystal strings, mute_uid,
     * replay and selectGift.
     */
    @Override
    public String toString() {
        return "SeatBean{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", lock=" + lock +
                ", mute=" + mute +
                ", seatIndex=" + seatIndex +
                ", isExcite=" + isExcite +
                '}';
    }

}
