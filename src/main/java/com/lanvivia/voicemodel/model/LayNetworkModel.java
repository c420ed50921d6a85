/*
 * Holds a name and a type. The type can be read back, while the name is write-only.
 */
package com.lanvivia.voicemodel.model;

public class LayNetworkModel {

    private String name;
    private String type;

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
