/*
 * Read-only banner entry with an id, a name, a link URL, an image URL and an int url_type, with no
 * setters.
 */
package com.lanvivia.voicemodel.model;

public class BannerModel {

    private int id;
    private String name;
    private String url;
    private String img_url;
    private int url_type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getUrl_type() {
        return url_type;
    }
}
