/*
 * An unchecked exception carrying a string code next to its message. toString shows both, for
 * example HandleException{code=12, message=...}.
 */
package com.fenreren.cloud.net.exception;

/**
 * 客户端处理结果时的异常，code 区分原因（"12" 无数据，"13" 第三方登录失败）
 */
public class HandleException extends RuntimeException {
    private final String code;

    public HandleException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "HandleException{code=" + code + ", message=" + getMessage() + "}";
    }
}
