// Stand-in for the QQ Connect SDK (not served): the app id, open id and access token of a session.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId, accessToken;
    private long expireTimeInSecond;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() { return appId; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getAccessToken() { return accessToken; }

    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token;
        try {
            expireTimeInSecond = System.currentTimeMillis() / 1000 + Long.parseLong(expiresInSeconds);
        } catch (NumberFormatException e) {
            expireTimeInSecond = 0;
        }
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() / 1000 < expireTimeInSecond;
    }
}
