/*
 * A plain holder for the stored login: user name, password, token and a separate wssToken, each
 * with a getter and setter. Nothing here checks or derives a field, and an unset field stays null.
 */
package com.fenreren.cloud.data.io.user;

/**
 * 保存在本机的登录信息
 */
public class DLUserInfo {
    private String userName;
    private String password;
    private String token;
    private String wssToken;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getWssToken() {
        return wssToken;
    }

    public void setWssToken(String wssToken) {
        this.wssToken = wssToken;
    }
}
