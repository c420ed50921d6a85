/*
 * Read-only envelope with private fields and getters but no setters; the data field holds the
 * cipher text as a plain string.
 */
package com.fenreren.cloud.bean;

/**
 * 加密接口的外层：data 为 AES 密文，解密后是一个 ApiResponse 的 JSON
 */
public class BaseEncryptData {
    private boolean success;
    private int status;
    private String msg;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
