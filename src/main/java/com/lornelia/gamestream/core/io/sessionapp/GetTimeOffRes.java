package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/** The hang-up time set for the user: type (which choice; 4 custom) and value (minutes). */
public class GetTimeOffRes extends ResponseBean<Object> {
    private int type;
    private int value;

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
