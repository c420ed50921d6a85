/*
 * Read-only generic response that holds an int code, a message string and a typed data payload.
 */
package com.lanvivia.voicemodel.net.response;

/**
 * 旧版 php 接口的返回体
 */
public class Response<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
