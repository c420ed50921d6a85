/*
 * Pairs an image URL with is_has, a flag kept as an int rather than a boolean.
 */
package com.lanvivia.voicemodel.model;

public class GiftsInfo {

    private String img_url;
    private int is_has;

    public String getImg_url() {
        return img_url;
    }

    public int getIs_has() {
        return is_has;
    }
}
