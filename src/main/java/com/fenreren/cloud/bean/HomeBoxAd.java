/*
 * Holds the text and URL fields for an ad picture, namely title, description, button text, picture
 * URL and click URL. It also carries showedTime as a string and two ints, displayrange and
 * frequency.
 */
package com.fenreren.cloud.bean;

public class HomeBoxAd {

     private String pic_title;
    private String pic_desc;
    private String pic_button;
    private String picture_url;
    private String clickUrl;
    /**
     * showedTime is a plain String with no parsing or format check here, so comparing times is
     * left to whoever reads it.
     */
    private String showedTime;
    /**
     * displayrange and frequency are primitive ints, so they read 0 when never set.
     */
    private int displayrange;
    private int frequency;
    public String getShowedTime() {
        return showedTime;
    }
    public void setShowedTime(String showedTime) {
        this.showedTime = showedTime;
    }
    public String getPic_title() {
        return pic_title;
    }
    public void setPic_title(String pic_title) {
        this.pic_title = pic_title;
    }
    public String getPic_desc() {
        return pic_desc;
    }
    public void setPic_desc(String pic_desc) {
        this.pic_desc = pic_desc;
    }
    public String getPicture_url() {
        return picture_url;
    }
    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }
    public String getPic_button() {
        return pic_button;
    }
    public void setPic_button(String pic_button) {
        this.pic_button = pic_button;
    }
    public String getClickUrl() {
        return clickUrl;
    }
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getDisplayrange() {
        return displayrange;
    }

    public void setDisplayrange(int displayrange) {
        this.displayrange = displayrange;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

}
