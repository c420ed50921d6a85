/*
 * Holds one read-only int id, which is 0 until filled.
 */
package com.lanvivia.voicemodel.model;

public class RoomInfoModel {

    private int id;

    public int getId() {
        return id;
    }
}
