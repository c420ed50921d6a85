/*
 * Records which video a user clicked: its title, its position and the click URL, tagged with the
 * username.
 */
package com.fenreren.cloud.bean;

public class VideoLog {
    private String video_title;
    private String video_pos;
    private String clickUrl;
    private String username;

    /**
     * The only constructor, so every instance starts with all four values. Note that the arguments
     * begin with username, which differs from the order the fields are declared in.
     */
    public VideoLog(String username,String video_title, String video_pos, String clickUrl) {
        this.username = username;
        this.video_title = video_title;
        this.video_pos = video_pos;
        this.clickUrl = clickUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_pos() {
        return video_pos;
    }

    public void setVideo_pos(String video_pos) {
        this.video_pos = video_pos;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

}
