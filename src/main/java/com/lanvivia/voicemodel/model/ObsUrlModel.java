/*
 * Holds a single play_url string, null until setPlay_url is called.
 */
package com.lanvivia.voicemodel.model;

public class ObsUrlModel {
    private String play_url;

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }
}
