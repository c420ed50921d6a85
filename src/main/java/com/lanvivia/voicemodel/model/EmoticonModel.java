/*
 * Read-only emoticon entry with a name and two image URLs, s_img and d_img, and no setters.
 */
package com.lanvivia.voicemodel.model;

public class EmoticonModel {

    private String name;
    private String s_img;
    private String d_img;

    public String getName() {
        return name;
    }

    public String getS_img() {
        return s_img;
    }

    public String getD_img() {
        return d_img;
    }
}
