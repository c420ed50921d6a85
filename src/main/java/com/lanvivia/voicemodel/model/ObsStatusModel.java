/*
 * Holds two boolean flags, room_status and live_status, each false until set, read through
 * isRoom_status and isLive_status.
 */
package com.lanvivia.voicemodel.model;

public class ObsStatusModel {
    private boolean room_status;
    private boolean live_status;

    public boolean isRoom_status() {
        return room_status;
    }

    public void setRoom_status(boolean room_status) {
        this.room_status = room_status;
    }

    public boolean isLive_status() {
        return live_status;
    }

    public void setLive_status(boolean live_status) {
        this.live_status = live_status;
    }
}
