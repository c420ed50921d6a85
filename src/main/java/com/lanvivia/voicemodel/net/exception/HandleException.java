/*
 * Unchecked exception with a string code; RespResult.get throws it with code 12 when no value is
 * present.
 */
package com.lanvivia.voicemodel.net.exception;

/**
 * 结果处理中的异常，code: 11 不再处理，12 无数据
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
}
