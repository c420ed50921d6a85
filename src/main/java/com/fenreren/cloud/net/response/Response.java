/*
 * A generic read-only envelope shared by both API styles, with typed data and several optional
 * text fields.
 */
package com.fenreren.cloud.net.response;

/**
 * 接口的统一外层：业务网关以 code 表示结果（200 成功），旧接口以 status 表示（100 成功）
 */
public class Response<T> {
    public static final int CODE_SUCCESS = 200;
    public static final int STATUS_SUCCESS = 100;

    private int code;
    private int status;
    private String msg;
    private String txt;
    private String show;
    private String last_modify_time;
    private Object extra;
    private T data;

    /**
     * Either marker is enough on its own. Code 200 with status 0 succeeds, and so does status 100
     * with code 0. A body without both keys parses both as 0 and fails.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS || status == STATUS_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getTxt() {
        return txt;
    }

    public String getShow() {
        return show;
    }

    public String getLast_modify_time() {
        return last_modify_time;
    }

    public Object getExtra() {
        return extra;
    }

    public T getData() {
        return data;
    }
}
