/*
 * Gson data holder for a captcha reply: a status code, a message and a nested data object carrying
 * the captcha id and key, two Base64 image strings and their sizes. Gson fills the private fields
 * by their serialized names. The size getters substitute defaults so callers get a usable
 * dimension even when the reply omits one.
 */
package com.fenreren.cloud.net.response;

import com.google.gson.annotations.SerializedName;

public class GltCaptchaResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private CaptchaData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CaptchaData getData() {
        return data;
    }

    public void setData(CaptchaData data) {
        this.data = data;
    }

    /**
     * The dimension fields have no setters and are filled only by Gson.
     */
    public static class CaptchaData {
        @SerializedName("id")
        private String captchaId;

        @SerializedName("captcha_key")
        private String captchaKey;

        @SerializedName("master_image_base64")
        private String imageBase64;

        @SerializedName("thumb_image_base64")
        private String thumbBase64;

        @SerializedName("master_width")
        private int masterWidth;
        @SerializedName("master_height")
        private int masterHeight;

        @SerializedName("thumb_width")
        private int thumbWidth;
        @SerializedName("thumb_height")
        private int thumbHeight;

        public int getMasterWidth() {
            // A missing field stays 0 after Gson parsing, so it falls back just like a negative
            // value does: an absent master_width gives 300, while a master_width of 280 gives 280.
            return masterWidth <= 0 ? 300 : masterWidth;
        }

        public int getMasterHeight() {
            // Follows the same rule as the width: a non-positive height gives 220.
            return masterHeight <= 0 ? 220 : masterHeight;
        }

        public int getThumbWidth() {
            // Non-positive thumb sizes fall back to 150 wide and 40 high.
            return thumbWidth <= 0 ? 150 : thumbWidth;
        }

        public int getThumbHeight() {
            return thumbHeight <= 0 ? 40 : thumbHeight;
        }

        public String getCaptchaKey() {
            return captchaKey;
        }

        public void setCaptchaKey(String captchaKey) {
            this.captchaKey = captchaKey;
        }

        public String getImageBase64() {
            return imageBase64;
        }

        public void setImageBase64(String imageBase64) {
            this.imageBase64 = imageBase64;
        }

        public String getThumbBase64() {
            return thumbBase64;
        }

        public void setThumbBase64(String thumbBase64) {
            this.thumbBase64 = thumbBase64;
        }

        public String getCaptchaId() {
            return captchaId;
        }

        public void setCaptchaId(String captchaId) {
            this.captchaId = captchaId;
        }
    }
}
