/*
 * Holds platform and version strings that are written only through setters; with no getters, they
 * can be read back only by reflection.
 */
package com.lanvivia.voicemodel.model;

public class LayAppModel {

    private String platform;
    private String version;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
