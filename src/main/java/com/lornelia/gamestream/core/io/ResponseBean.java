package com.lornelia.gamestream.core.io;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * A site API reply: code (200 = success, as the menu pages check), message, and the data asked for.
 */
public class ResponseBean<T> implements INoProguard {
    public static final int CODE_SUCCESS = 200;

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
