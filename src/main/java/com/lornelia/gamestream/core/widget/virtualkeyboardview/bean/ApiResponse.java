/*
 * A generic reply holding a numeric status, a success flag, a message and a payload of type T.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import java.io.Serializable;

/**
 * Reply of the keyboard API: status code, message and data.
 */
public class ApiResponse<T> implements Serializable {
    private int status;
    /**
     * Kept separately from status; neither is derived from the other here.
     */
    private boolean success;
    private String msg;
    /**
     * Its type is fixed by the caller through T, for example a list of ClassifyData.
     */
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }
}
