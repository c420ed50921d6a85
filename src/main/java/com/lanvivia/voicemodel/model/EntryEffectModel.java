package com.lanvivia.voicemodel.model;

public class EntryEffectModel {

    private int id;
    private String img_url;

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }
}
