/*
 * Carries a single read-only wait time, counted in seconds.
 */
package com.lanvivia.voicemodel.model;

public class ShareVoiceRoomModel {

    private int waitSeconds;

    public int getWaitSeconds() {
        return waitSeconds;
    }
}
