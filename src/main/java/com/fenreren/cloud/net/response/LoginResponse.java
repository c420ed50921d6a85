/*
 * A parsed login result. SerializedName maps the snake_case JSON keys onto these fields for Gson.
 * Missing keys leave defaults: null strings, 0 for expiresIn and false for newUser.
 */
package com.fenreren.cloud.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * 登录结果：访问令牌及其有效期
 */
public class LoginResponse {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("expires_in")
    private long expiresIn;
    @SerializedName("is_new_user")
    private boolean newUser;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public boolean isNewUser() {
        return newUser;
    }
}
