package com.evvovia.gamestream.core.bean;

/**
 * Reply of the tool service on the remote desktop to a fast-start / login-assistant request.
 */
public class FastStartReplay implements INoProguard {
    private int state;
    private int gcode;

    public int getState() {
        return state;
    }

    public int getGcode() {
        return gcode;
    }
}
