/*
 * A read-only user profile filled by parsing. id defaults to 0 and the strings to null when keys
 * are missing.
 */
package com.fenreren.cloud.net.response;

/**
 * 当前登录用户的资料
 */
public class UserResponse {
    private long id;
    private String name;
    private String email;
    private String avatar;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }
}
