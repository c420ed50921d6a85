/*
 * Mutable holder of three ints: a status, a room id and a room type, each with a getter and a
 * setter.
 */
package com.lanvivia.voicemodel.model;

public class TrackUseServiceBean {

    /**
     * All three ints stay at 0 until their setters are called.
     */
    private int tractStatus;
    private int roomId;
    private int roomType;

    public int getTractStatus() {
        return tractStatus;
    }

    public void setTractStatus(int tractStatus) {
        this.tractStatus = tractStatus;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }
}
