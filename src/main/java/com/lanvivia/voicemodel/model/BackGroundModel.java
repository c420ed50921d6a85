/*
 * Background image entry. Name and URL are read-only here, and check alone has a setter, so it is
 * the only field changed after creation.
 */
package com.lanvivia.voicemodel.model;

public class BackGroundModel {

    private String img_name;
    private String img_url;
    private boolean check;

    public String getImg_name() {
        return img_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
