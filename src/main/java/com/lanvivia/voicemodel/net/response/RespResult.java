/*
 * Wraps a result that may be null, together with code, msg and date. get throws HandleException
 * with code 12 when the value is null, while getIncludeNull returns the value without checking;
 * call isEmpty first to avoid the throw. getMsg and getMessage both return the same msg field.
 */
package com.lanvivia.voicemodel.net.response;

import com.lanvivia.voicemodel.net.exception.HandleException;

/**
 * http 请求统一返回结果
 */
public class RespResult<M> {
    /**
     * 返回的数据
     */
    private final M optional;
    public int code;
    public String msg;
    private String date;

    /**
     * The single-argument form leaves code at 0 and msg and date null.
     */
    public RespResult(M value) {
        this.optional = value;
    }

    public RespResult(M optional, int code, String msg, String date) {
        this.optional = optional;
        this.code = code;
        this.msg = msg;
        this.date = date;
    }

    public boolean isEmpty() {
        return optional == null;
    }

    public M get() {
        if (optional == null) {
            throw new HandleException("No value present", "12");
        }
        return optional;
    }

    /**
     * 返回数据
     */
    public M getIncludeNull() {
        return optional;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
    }

    public String getDate() {
        return date;
    }
}
