/*
 * Holds one item's id, names, image URLs, duration, expiry string and rule as read-only values. It
 * also has two mutable states: use_status, an int, and select, a boolean.
 */
package com.lanvivia.voicemodel.model;

/**
 * 座驾
 */
public class MountBean {

    private int id;
    private String name;
    private String img_url;
    private String thumb_url;
    private int duration;
    private String expired_at;
    private int use_status;
    private String rule;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public int getDuration() {
        return duration;
    }

    public String getRule() {
        return rule;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public int getUse_status() {
        return use_status;
    }

    /**
     * Changing use_status updates only this object; nothing in this class keeps it in step with
     * expired_at or duration.
     */
    public void setUse_status(int use_status) {
        this.use_status = use_status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
