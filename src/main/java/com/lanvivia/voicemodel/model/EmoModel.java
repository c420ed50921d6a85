/*
 * greenDAO entity row holding a URL, a name, a sign and an int type, each read and written through
 * its accessor.
 */
package com.lanvivia.voicemodel.model;

import org.greenrobot.greendao.annotation.Entity;

/**
 * 自定义表情，存于 EMO_MODEL 表
 */
@Entity
public class EmoModel {

    private String url;
    private String name;
    private String sign;
    private int type;

    /**
     * Convenience constructor that sets every field at once.
     */
    public EmoModel(String url, String name, String sign, int type) {
        this.url = url;
        this.name = name;
        this.sign = sign;
        this.type = type;
    }

    /**
     * Empty constructor that leaves the strings null and type at zero until setters fill them.
     */
    public EmoModel() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
