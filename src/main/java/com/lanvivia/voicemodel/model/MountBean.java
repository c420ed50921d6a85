package com.lanvivia.voicemodel.model;

/**
 * 座驾
 */
public class MountBean {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
