/*
 * Read-only tab entry holding a name and a sign string.
 */
package com.lanvivia.voicemodel.model;

public class RoomTab {

    private String name;
    private String sign;

    public String getName() {
        return name;
    }

    public String getSign() {
        return sign;
    }
}
