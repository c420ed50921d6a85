/*
 * Generic holder for an HTTP result: an optional payload plus status, message, code and other
 * metadata. The payload is fixed at construction. get() demands the payload, while isEmpty() and
 * getIncludeNull() let callers handle its absence.
 */
package com.fenreren.cloud.net.response;

import com.fenreren.cloud.net.exception.HandleException;

/**
 * http 请求统一返回结果
 */
@SuppressWarnings("unused")
public class RespResult<M> {
    /**
     * 返回的数据
     */
    private final M optional;
    private int status;
    private String msg;
    private String show;
    private String last_modify_time;
    private Object extra;
    private int code;

    /**
     * With this constructor and the next one, status and code stay 0 and the text fields stay
     * null.
     */
    public RespResult() {
        optional = null;
    }

    public RespResult(M value) {
        this.optional = value;
    }

    public RespResult(M optional, int status, String msg, String show, String last_modify_time, Object extra, int code) {
        this.optional = optional;
        this.status = status;
        this.msg = msg;
        this.show = show;
        this.last_modify_time = last_modify_time;
        this.extra = extra;
        this.code = code;
    }

    public boolean isEmpty() {
        return optional == null;
    }

    public M get() {
        if (optional == null) {
            // Callers should check isEmpty() first, because an absent payload surfaces as a
            // HandleException with code "12".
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


    /**
     * @return 请求状态
     */
    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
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

    public int getCode() {
        return code;
    }
}
