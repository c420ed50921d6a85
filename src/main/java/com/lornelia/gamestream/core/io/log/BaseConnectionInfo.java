package com.lornelia.gamestream.core.io.log;

/** What every stream log record carries: the session, the desktop's inner IP and the user. */
public class BaseConnectionInfo {
    private String sessionKey;
    private String innerIp;
    private String userName;

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getInnerIp() {
        return innerIp;
    }

    public void setInnerIp(String innerIp) {
        this.innerIp = innerIp;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
