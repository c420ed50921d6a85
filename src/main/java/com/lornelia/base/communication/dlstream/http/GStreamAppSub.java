/*
 * Holds the connection details for one stream session as plain properties. These are the host
 * address, app id, session key and user name, and separate ports for RTSP over TCP, video, audio,
 * control, delay testing, mouse, tool and httpcentport. It also holds the start mode, desktop
 * background, assistant switch, first-login flag, the game account data and a config object. Each
 * field is read and written only through its own getter and setter, and none is checked or derived
 * from another, so numbers stay 0 and references stay null until something sets them.
 */
package com.lornelia.base.communication.dlstream.http;

import com.lornelia.gamestream.core.bean.ConfigInfo;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.INoProguard;

import java.util.List;

/**
 * Where and how to reach the stream host: address, ports, session key, and the game-account data sent to it.
 */
public class GStreamAppSub implements INoProguard {
    private String host;
    private int appId;
    private String sessionKey;
    private String userName;
    /**
     * The ports are independent ints; nothing here checks that they lie in 1 to 65535 or that they
     * differ from each other.
     */
    private int rtspTcpPort;
    private int videoPort;
    private int audioPort;
    private int controlPort;
    private int testNetDelayPort;
    private int mousePort;
    private int toolPort;
    private int httpcentport;
    /**
     * startMode and isGAssistantOpen are stored and returned exactly as given; this class gives
     * their values no meaning.
     */
    private int startMode;
    private String desktopBg;
    private int isGAssistantOpen;
    // 1 when the session starts fresh on the host (the account assistant logs in)
    private byte firstLogin;
    /**
     * The single account and the list are kept separately, so setting one does not change the
     * other, and the setter assigns the list as passed in.
     */
    private GameAccountInfo gameAccountInfo;
    private List<GameAccountInfo> gameAccountInfos;
    private ConfigInfo configInfo;

    /**
     * Only the exact byte 1 counts, so the default 0 and any other value, for example 2, read as
     * false.
     */
    public boolean isFirstLogin() {
        return firstLogin == 1;
    }

    /**
     * Takes the raw byte, so the getter's boolean is worked out on each read rather than stored.
     */
    public void setFirstLogin(byte firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRtspTcpPort() {
        return rtspTcpPort;
    }

    public void setRtspTcpPort(int rtspTcpPort) {
        this.rtspTcpPort = rtspTcpPort;
    }

    public int getVideoPort() {
        return videoPort;
    }

    public void setVideoPort(int videoPort) {
        this.videoPort = videoPort;
    }

    public int getAudioPort() {
        return audioPort;
    }

    public void setAudioPort(int audioPort) {
        this.audioPort = audioPort;
    }

    public int getControlPort() {
        return controlPort;
    }

    public void setControlPort(int controlPort) {
        this.controlPort = controlPort;
    }

    public int getTestNetDelayPort() {
        return testNetDelayPort;
    }

    public void setTestNetDelayPort(int testNetDelayPort) {
        this.testNetDelayPort = testNetDelayPort;
    }

    public int getMousePort() {
        return mousePort;
    }

    public void setMousePort(int mousePort) {
        this.mousePort = mousePort;
    }

    public int getToolPort() {
        return toolPort;
    }

    public void setToolPort(int toolPort) {
        this.toolPort = toolPort;
    }

    public int getHttpcentport() {
        return httpcentport;
    }

    public void setHttpcentport(int httpcentport) {
        this.httpcentport = httpcentport;
    }

    public int getStartMode() {
        return startMode;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    public String getDesktopBg() {
        return desktopBg;
    }

    public void setDesktopBg(String desktopBg) {
        this.desktopBg = desktopBg;
    }

    public int getIsGAssistantOpen() {
        return isGAssistantOpen;
    }

    public void setIsGAssistantOpen(int isGAssistantOpen) {
        this.isGAssistantOpen = isGAssistantOpen;
    }

    public GameAccountInfo getGameAccountInfo() {
        return gameAccountInfo;
    }

    public void setGameAccountInfo(GameAccountInfo gameAccountInfo) {
        this.gameAccountInfo = gameAccountInfo;
    }

    public List<GameAccountInfo> getGameAccountInfos() {
        return gameAccountInfos;
    }

    public void setGameAccountInfos(List<GameAccountInfo> gameAccountInfos) {
        this.gameAccountInfos = gameAccountInfos;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

}
