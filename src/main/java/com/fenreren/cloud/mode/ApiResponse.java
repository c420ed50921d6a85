/*
 * A read-only envelope with success, status, code, msg, txt and typed data. Unlike
 * net.response.Response, success here is a parsed field, not derived from code or status.
 */
package com.fenreren.cloud.mode;

/**
 * 旧接口（Call 方式）的统一外层：success 表示结果，data 为数据
 */
public class ApiResponse<T> {
    private boolean success;
    private int status;
    private int code;
    private String msg;
    private String txt;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTxt() {
        return txt;
    }

    public T getData() {
        return data;
    }
}
