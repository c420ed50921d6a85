package com.lornelia.gamestream.core.bean;

/** The body of a failed business API reply: its code and message. */
public class BaseErrorRepsonse implements INoProguard {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
