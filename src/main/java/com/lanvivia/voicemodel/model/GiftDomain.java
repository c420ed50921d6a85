/*
 * Models a page of gifts: the current page number and a Vector of GiftInfo entries. GiftInfo
 * carries fields named like payload keys, two of them with Gson @SerializedName alternates,
 * alongside display state such as select and finishInit. Some setters return this for chaining and
 * the rest return void. Nothing is computed, and every method reads or writes one field.
 */
package com.lanvivia.voicemodel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Vector;

public class GiftDomain {

    private int current_page;
    /**
     * A Vector synchronizes each single call, but iterating it while another thread changes it
     * still needs an outer lock on the Vector.
     */
    private Vector<GiftInfo> data;

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public Vector<GiftInfo> getData() {
        return data;
    }

    public void setData(Vector<GiftInfo> data) {
        this.data = data;
    }

    /**
     * Static nested, so instances need no enclosing GiftDomain.
     */
    public static class GiftInfo {

        private int rate;
        private int heat;//热度

        /**
         * Gift group settings attached to this gift, each one a GiftGroupConfigModel.
         */
        private List<GiftGroupConfigModel> group_settings;

        /**
         * Deprecated, but still read and written through its chaining accessors, so existing
         * callers keep compiling with a warning.
         */
        @Deprecated
        private int groupSelectId;

        public List<GiftGroupConfigModel> getGroup_settings() {
            return group_settings;
        }

        public GiftInfo setGroup_settings(List<GiftGroupConfigModel> group_settings) {
            this.group_settings = group_settings;
            return this;
        }

        public int getGroupSelectId() {
            return groupSelectId;
        }

        public GiftInfo setGroupSelectId(int groupSelectId) {
            this.groupSelectId = groupSelectId;
            return this;
        }


        /**
         * qty is a plain int that its setter stores without any bounds check. position is held as
         * a String, not a number.
         */
        private int qty;
        private String position;
        /**
         * smash_effect and full_screen are ints, unlike the boolean expensive and envelope flags,
         * so callers test them by value.
         */
        private int smash_effect;
        private boolean expensive;//是否高级礼物
        private int full_screen;
        private boolean finishInit;//本地动画是否初始化完成
        private String effect;
        private String corner_img;
        private String left_corner_img;
        private boolean envelope;
        /**
         * The field is named isLuck, so its accessors are isLuck and setLuck. With Gson's default
         * naming, the JSON key is isLuck, not luck.
         */
        private boolean isLuck;

        public String getPosition() {
            return position;
        }

        public GiftInfo setPosition(String position) {
            this.position = position;
            return this;
        }

        public int getQty() {
            return qty;
        }

        public GiftInfo setQty(int qty) {
            this.qty = qty;
            return this;
        }

        public boolean isLuck() {
            return isLuck;
        }

        public GiftInfo setLuck(boolean luck) {
            isLuck = luck;
            return this;
        }

        public boolean isEnvelope() {
            return envelope;
        }

        /**
         * setEnvelope and the other void setters cannot be chained, unlike setPosition or setQty.
         */
        public void setEnvelope(boolean envelope) {
            this.envelope = envelope;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public String getCorner_img() {
            return corner_img;
        }

        public void setCorner_img(String corner_img) {
            this.corner_img = corner_img;
        }

        public String getLeft_corner_img() {
            return left_corner_img;
        }

        public void setLeft_corner_img(String left_corner_img) {
            this.left_corner_img = left_corner_img;
        }

        private int hittable;//是否可以砸
        //显示相关
        private boolean select;
        //接口字段
        private int id;
        private String name;
        /**
         * Gson fills img_url from either the img_url key or the image key, and writes it back as
         * img_url.
         */
        @SerializedName(value = "img_url", alternate = "image")
        private String img_url;
        /**
         * Likewise, crystal is read from either crystal or price and written as crystal, so both
         * payload shapes set the same field.
         */
        @SerializedName(value = "crystal", alternate = "price")
        private int crystal;
        private int status;
        private int validity_status;
        /**
         * Start and end dates are kept as raw strings, and no parsing or ordering check happens
         * here.
         */
        private String start_date;
        private String end_date;
        /**
         * gift_order is only stored. The Vector in GiftDomain is not sorted by it in this class.
         */
        private int gift_order;
        private boolean freeEnable; //免费礼物可赠送标识

        public int getHittable() {
            return hittable;
        }

        public void setHittable(int hittable) {
            this.hittable = hittable;
        }

        public int getSmash_effect() {
            return smash_effect;
        }

        public void setSmash_effect(int smash_effect) {
            this.smash_effect = smash_effect;
        }

        public boolean isExpensive() {
            return expensive;
        }

        public void setExpensive(boolean expensive) {
            this.expensive = expensive;
        }

        public boolean isFinishInit() {
            return finishInit;
        }

        public void setFinishInit(boolean finishInit) {
            this.finishInit = finishInit;
        }

        public int getFull_screen() {
            return full_screen;
        }

        public void setFull_screen(int full_screen) {
            this.full_screen = full_screen;
        }

        public boolean isFreeEnable() {
            return freeEnable;
        }

        public void setFreeEnable(boolean freeEnable) {
            this.freeEnable = freeEnable;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getValidity_status() {
            return validity_status;
        }

        public void setValidity_status(int validity_status) {
            this.validity_status = validity_status;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public int getGift_order() {
            return gift_order;
        }

        public void setGift_order(int gift_order) {
            this.gift_order = gift_order;
        }

        public String getEffect() {
            return effect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }
    }

}
