package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/** Reply to setting the hang-up time: the type and value now in force. */
public class SetTimeOffRes extends ResponseBean<Object> {
    private int type;
    private int value;

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
