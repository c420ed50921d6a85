/*
 * Read-only reply that keeps status and code as separate ints, along with msg, url and an untyped
 * data Object; the primitives default to false and 0.
 */
package com.fenreren.cloud.bean;

/**
 * 只关心成败的接口结果
 */
public class SimpleResult {
    private boolean success;
    private int status;
    private int code;
    private String msg;
    private String url;
    private Object data;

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

    public String getUrl() {
        return url;
    }

    public Object getData() {
        return data;
    }
}
