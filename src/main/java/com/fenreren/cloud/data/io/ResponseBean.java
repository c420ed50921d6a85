/*
 * A generic envelope for older responses: a success flag, a numeric code, a message and a typed
 * data payload. Subclasses fix T so a JSON parser can fill data with the right type. Each getter
 * returns its field as set.
 */
package com.fenreren.cloud.data.io;

/**
 * 旧接口响应的基类
 */
public class ResponseBean<T> {
    private boolean success;
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

    public void setData(T data) {
        this.data = data;
    }
}
