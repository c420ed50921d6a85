/*
 * Holds four strings for a nameplate: an image URL, a sub name, a tail URL and a background color,
 * all null until set. The accessors keep the snake_case field names and do no parsing or checks,
 * so the color string is stored exactly as given.
 */
package com.lanvivia.voicemodel.model;

public class NameplateModel {
    private String img_url;
    private String sub_name;
    private String tail_url;
    private String background_color;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getTail_url() {
        return tail_url;
    }

    public void setTail_url(String tail_url) {
        this.tail_url = tail_url;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }
}
