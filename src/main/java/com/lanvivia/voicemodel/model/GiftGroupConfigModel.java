/*
 * Holds one gift group setting: id, type, dynamic flag, position, status, title, gift count and
 * two image URLs. Every setter returns this, so several can be set in one chained expression.
 * GiftDomain.GiftInfo keeps a list of these in group_settings.
 */
package com.lanvivia.voicemodel.model;

//礼物分组二级列表
public class GiftGroupConfigModel {

    private int id;
    private int type;
    private int is_dynamic;       //0 静态   1 动效
    private int position;
    private int status;
    private String title;
    /**
     * gift_number is stored as given and is not derived from any list here.
     */
    private int gift_number;
    private String img_url;
    /**
     * mark_img_url is a separate URL from img_url, and either one may stay null when unset.
     */
    private String mark_img_url;

    public String getImg_url() {
        return img_url;
    }

    public GiftGroupConfigModel setImg_url(String img_url) {
        this.img_url = img_url;
        return this;
    }

    public int getId() {
        return id;
    }

    public GiftGroupConfigModel setId(int id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public GiftGroupConfigModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getType() {
        return type;
    }

    public GiftGroupConfigModel setType(int type) {
        this.type = type;
        return this;
    }

    public int getIs_dynamic() {
        return is_dynamic;
    }

    /**
     * The setter accepts any int; only 0 and 1 carry the meanings noted on the field.
     */
    public GiftGroupConfigModel setIs_dynamic(int is_dynamic) {
        this.is_dynamic = is_dynamic;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public GiftGroupConfigModel setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getGift_number() {
        return gift_number;
    }

    public GiftGroupConfigModel setGift_number(int gift_number) {
        this.gift_number = gift_number;
        return this;
    }

    public String getMark_img_url() {
        return mark_img_url;
    }

    public GiftGroupConfigModel setMark_img_url(String mark_img_url) {
        this.mark_img_url = mark_img_url;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public GiftGroupConfigModel setStatus(int status) {
        this.status = status;
        return this;
    }
}
