/*
 * Holds three strings, name, platform and version, each written through its own setter and never
 * read within this class.
 */
package com.lanvivia.voicemodel.model;

public class LayOsModel {

    private String name;
    private String platform;
    private String version;

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
