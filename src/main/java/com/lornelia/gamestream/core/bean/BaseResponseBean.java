package com.lornelia.gamestream.core.bean;

/**
 * A business API reply: code (0 = success), message, and the data asked for.
 */
public class BaseResponseBean<T> implements INoProguard {
    public static final int CODE_SUCCESS = 0;

    private int code = -1;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
