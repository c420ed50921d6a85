package com.evvovia.games.communication.dlstream.http;

/**
 * The application a session starts on the host: its name and id.
 */
public class NvApp {
    private final String appName;
    private final int appId;

    public NvApp(String appName, int appId) {
        this.appName = appName;
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppId() {
        return appId;
    }
}
