/*
 * Bundles four values about an ad click: click type, picture title, user name and click URL. All
 * four are set together through the constructor and can be changed later through setters.
 */
package com.fenreren.cloud.bean;

public class LogAdInfo {

    private int click_type;
    private String pic_title;
    private String username;
    private String clickUrl;


    /**
     * No no-argument constructor is declared, so every instance must be created with all four
     * values, though any of the three strings may be null.
     */
    public LogAdInfo(int click_type, String pic_title, String username, String clickUrl) {
        this.click_type = click_type;
        this.pic_title = pic_title;
        this.username = username;
        this.clickUrl = clickUrl;
    }

    public int getClick_type() {
        return click_type;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }

    public String getPic_title() {
        return pic_title;
    }

    public void setPic_title(String pic_title) {
        this.pic_title = pic_title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
