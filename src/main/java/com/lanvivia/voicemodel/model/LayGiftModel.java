/*
 * Describes one gift for reporting: id, name, heat, crystal value and receiving anchor id, all
 * required by the only constructor.
 */
package com.lanvivia.voicemodel.model;

//Laysi数据收集--礼物类
public class LayGiftModel {
    private int giftId;//礼物id
    private String giftName;//礼物名称
    /**
     * heat has no unit or bound here and is stored apart from crystal; nothing derives one from
     * the other.
     */
    private int heat;
    private int crystal;//礼物价值
    private int anchorId;//接收礼物的主播id

    /**
     * All ids and amounts are ints with no range checks, so zero or negative values are stored as
     * given.
     */
    public LayGiftModel(int giftId, String giftName, int heat, int crystal, int anchorId){
        this.giftId = giftId;
        this.giftName = giftName;
        this.heat = heat;
        this.crystal = crystal;
        this.anchorId = anchorId;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public int getCrystal() {
        return crystal;
    }

    public void setCrystal(int crystal) {
        this.crystal = crystal;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }
}
