/*
 * Carries per-message extras: sender avatar and level, gift and combo details, bubble colors and
 * guild flags. The constructor sets only avatar and level, and every other field keeps its default
 * until a setter runs, so the colors and name plate read as empty strings while giftName and hits
 * read as null.
 */
package com.lanvivia.voicemodel.model;

public class ImExtraModel {

    private String avatar;
    private int level;
    private int status;
    private int giftFlag; //是否赠送礼物 1 赠送礼物 2 接受礼物
    private boolean isBubble;
    private int richLevel;
    private String strBubble;
    private String skColor = "";//私聊ta气泡非公会字体颜色
    private String bgColor = "";//私聊ta气泡非公会背景颜色
    private int count; //连击数
    /**
     * full and admin are ints, so their setters accept values outside 0 and 1 without any check.
     */
    private int full;//公会是否满房 --- 0未满，1满房
    private int admin;//是否公会会长 --- 与服务端确定,debug只有1or0
    private String namePlate = "";
    private String giftName;
    /**
     * isHitMsg is a separate flag from count and hits; nothing here sets it when a combo count or
     * hit model is stored.
     */
    private boolean isHitMsg = false;
    private boolean superManager;
    private DoubleHitModel hits;

    /**
     * No no-arg constructor is declared, so every instance needs an avatar and a level up front; a
     * null avatar is not rejected.
     */
    public ImExtraModel(String avatar, int level){
        this.avatar = avatar;
        this.level = level;
    }

    public boolean isHitMsg() {
        return isHitMsg;
    }

    public void setHitMsg(boolean hitMsg) {
        isHitMsg = hitMsg;
    }

    public DoubleHitModel getHits() {
        return hits;
    }

    public void setHits(DoubleHitModel hits) {
        this.hits = hits;
    }

    public boolean isSuperManager() {
        return superManager;
    }

    public void setSuperManager(boolean superManager) {
        this.superManager = superManager;
    }

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public int getFull() {
        return full;
    }

    public void setFull(int full) {
        this.full = full;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGiftFlag() {
        return giftFlag;
    }

    public void setGiftFlag(int giftFlag) {
        this.giftFlag = giftFlag;
    }

    public boolean isBubble() {
        return isBubble;
    }

    /**
     * This writes the isBubble flag; strBubble is stored separately and is not cleared when the
     * flag turns false.
     */
    public void setBubble(boolean bubble) {
        isBubble = bubble;
    }

    public String getStrBubble() {
        return strBubble;
    }

    public void setStrBubble(String strBubble) {
        this.strBubble = strBubble;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public String getSkColor() {
        return skColor;
    }

    public void setSkColor(String skColor) {
        this.skColor = skColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
    public int getCount() {
        return count;
    }

    /**
     * Returns this so a count can be chained onto creation; for example, new ImExtraModel(url,
     * 3).setCount(5).setGiftName(name) yields level 3 and count 5.
     */
    public ImExtraModel setCount(int count) {
        this.count = count;
        return this;
    }

    public String getNamePlate() {
        return namePlate;
    }

    public void setNamePlate(String namePlate) {
        this.namePlate = namePlate;
    }

    public String getGiftName() {
        return giftName;
    }

    public ImExtraModel setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }
}
