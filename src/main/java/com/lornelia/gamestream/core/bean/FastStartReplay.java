package com.lornelia.gamestream.core.bean;

/**
 * Reply of the remote tool service to a fast-start (game account) request.
 */
public class FastStartReplay implements INoProguard {
    private int state;
    private int gcode;
    private String msg;

    public int getState() {
        return state;
    }

    public int getGcode() {
        return gcode;
    }

    public String getMsg() {
        return msg;
    }
}
