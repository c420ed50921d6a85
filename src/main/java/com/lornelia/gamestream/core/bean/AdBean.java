/*
 * Plain mutable holder for one ad: an identifier, a title, image and jump links, and a display
 * duration in seconds.
 */
package com.lornelia.gamestream.core.bean;

/**
 * An advertisement the stream screens show (picture, link, how long).
 */
public class AdBean implements INoProguard {
    private String id;
    private String title;
    /**
     * Field names use snake_case, and the accessors keep it, as in getImg_url.
     */
    private String img_url;
    private String jump_url;
    /**
     * Whole seconds as an int; it stays 0 until set, and no bound is enforced.
     */
    private int show_seconds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public int getShow_seconds() {
        return show_seconds;
    }

    public void setShow_seconds(int show_seconds) {
        this.show_seconds = show_seconds;
    }

}
