/*
 * Read-only holder for one theme name; no code here assigns it.
 */
package com.lanvivia.voicemodel.model;

public class RoomThemeModel {

    private String name;

    public String getName() {
        return name;
    }
}
