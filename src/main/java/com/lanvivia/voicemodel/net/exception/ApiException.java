/*
 * Checked exception that carries a business error code and message; the message is also passed to
 * super, so it becomes the Throwable message.
 */
package com.lanvivia.voicemodel.net.exception;

/**
 * 接口返回的业务错误
 */
public class ApiException extends Exception {

    private final String code;
    private final String msg;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
