/*
 * Generic response body with a code, message, date and payload. In Java the payload field is named
 * temp, but SerializedName maps it to the JSON key data. Only code has a setter.
 */
package com.lanvivia.voicemodel.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * 语音服务接口的返回体：code、message、date 和 data
 */
public class DLApiResponse<T> {

    private int code;
    private String message;
    private String date;
    @SerializedName("data")
    private T temp;

    public DLApiResponse() {
    }

    public DLApiResponse(T temp) {
        this.temp = temp;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public T getTemp() {
        return temp;
    }
}
