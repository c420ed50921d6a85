/*
 * A Parcelable base holding the session parameters for starting a stream: host, keys, ports, ids,
 * the turn list, game accounts and nested config objects. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them. That is what lets a subclass call super(in) and
 * then read its own fields. The remaining members are plain getters and setters with no
 * validation.
 */
package com.evvovia.base.communication.dlstream.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvovia.games.communication.dlstream.rstp.io.data.MultiRoomBean;
import com.evvovia.gamestream.core.bean.ConfigInfo;
import com.evvovia.gamestream.core.bean.GameAccountInfo;
import com.evvovia.gamestream.core.bean.INoProguard;

import java.util.List;

/**
 * What the stream helpers need to start a session: host, ports, keys, signalling ids, game accounts.
 * The launch parameters of a stream mode extend it and parcel their own fields after these.
 */
public abstract class GStreamAppSub implements Parcelable, INoProguard {
    /**
     * The fields are protected so subclasses can use them directly. Nothing checks them, so any
     * may be null, 0 or false.
     */
    protected String host;
    protected String sessionKey;
    /**
     * Stored and parcelled separately from sessionKey; nothing here keeps the two in step.
     */
    protected String session_key;
    protected int appId;
    protected int rtspTcpPort;
    protected int videoPort;
    protected int audioPort;
    protected int controlPort;
    protected int testNetDelayPort;
    protected int mousePort;
    protected int toolPort;
    protected int httpcentport;
    protected String desktopBg;
    protected int startMode;
    protected String userName;
    protected boolean firstLogin;
    /**
     * The single account and the account list are independent; nothing here keeps one inside the
     * other.
     */
    protected GameAccountInfo gameAccountInfo;
    protected List<GameAccountInfo> gameAccountInfos;
    protected ConfigInfo configInfo;
    protected MultiRoomBean multiRoomBean;
    protected String from_uuid;
    protected String to_uuid;
    protected String local_token;
    protected List<String> turn;
    protected String productCode;

    /**
     * Leaves every field at its default of null, 0 or false.
     */
    protected GStreamAppSub() {
    }

    /**
     * Each read must match the type and position of the matching write. Adding, removing or
     * reordering a field on one side only shifts every later field, including those a subclass
     * reads after super(in).
     */
    protected GStreamAppSub(Parcel in) {
        host = in.readString();
        sessionKey = in.readString();
        session_key = in.readString();
        appId = in.readInt();
        rtspTcpPort = in.readInt();
        videoPort = in.readInt();
        audioPort = in.readInt();
        controlPort = in.readInt();
        testNetDelayPort = in.readInt();
        mousePort = in.readInt();
        toolPort = in.readInt();
        httpcentport = in.readInt();
        desktopBg = in.readString();
        startMode = in.readInt();
        userName = in.readString();
        // The boolean travels as a byte, and any non-zero byte reads back as true.
        firstLogin = in.readByte() != 0;
        // Each nested object is read with its own class's loader, which readParcelable needs to
        // find the class. A null written by writeParcelable reads back as null.
        gameAccountInfo = in.readParcelable(GameAccountInfo.class.getClassLoader());
        // Pairs with writeTypedList. A null list reads back as null, not as an empty list.
        gameAccountInfos = in.createTypedArrayList(GameAccountInfo.CREATOR);
        configInfo = in.readParcelable(ConfigInfo.class.getClassLoader());
        multiRoomBean = in.readParcelable(MultiRoomBean.class.getClassLoader());
        from_uuid = in.readString();
        to_uuid = in.readString();
        local_token = in.readString();
        // Pairs with writeStringList; a null list also comes back as null.
        turn = in.createStringArrayList();
        productCode = in.readString();
    }

    /**
     * This order is the flattened layout of the object. A subclass has to call super first and
     * write its own fields after, because its Parcel constructor reads super(in) first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(host);
        dest.writeString(sessionKey);
        dest.writeString(session_key);
        dest.writeInt(appId);
        dest.writeInt(rtspTcpPort);
        dest.writeInt(videoPort);
        dest.writeInt(audioPort);
        dest.writeInt(controlPort);
        dest.writeInt(testNetDelayPort);
        dest.writeInt(mousePort);
        dest.writeInt(toolPort);
        dest.writeInt(httpcentport);
        dest.writeString(desktopBg);
        dest.writeInt(startMode);
        dest.writeString(userName);
        // Written as 1 or 0, matching the non-zero test on read.
        dest.writeByte((byte) (firstLogin ? 1 : 0));
        // The flags are passed on, so nested objects see the same write flags.
        dest.writeParcelable(gameAccountInfo, flags);
        dest.writeTypedList(gameAccountInfos);
        dest.writeParcelable(configInfo, flags);
        dest.writeParcelable(multiRoomBean, flags);
        dest.writeString(from_uuid);
        dest.writeString(to_uuid);
        dest.writeString(local_token);
        dest.writeStringList(turn);
        dest.writeString(productCode);
    }

    /**
     * 0 means the flattened content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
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

    public String getDesktopBg() {
        return desktopBg;
    }

    public void setDesktopBg(String desktopBg) {
        this.desktopBg = desktopBg;
    }

    public int getStartMode() {
        return startMode;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public GameAccountInfo getGameAccountInfo() {
        return gameAccountInfo;
    }

    public void setGameAccountInfo(GameAccountInfo gameAccountInfo) {
        this.gameAccountInfo = gameAccountInfo;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<GameAccountInfo> getGameAccountInfos() {
        return gameAccountInfos;
    }

    /**
     * Keeps the caller's list rather than a copy.
     */
    public void setGameAccountInfos(List<GameAccountInfo> gameAccountInfos) {
        this.gameAccountInfos = gameAccountInfos;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public MultiRoomBean getMultiRoomBean() {
        return multiRoomBean;
    }

    public void setMultiRoomBean(MultiRoomBean multiRoomBean) {
        this.multiRoomBean = multiRoomBean;
    }

    public String getFrom_uuid() {
        return from_uuid;
    }

    public void setFrom_uuid(String from_uuid) {
        this.from_uuid = from_uuid;
    }

    public String getTo_uuid() {
        return to_uuid;
    }

    public void setTo_uuid(String to_uuid) {
        this.to_uuid = to_uuid;
    }

    public String getLocal_token() {
        return local_token;
    }

    public void setLocal_token(String local_token) {
        this.local_token = local_token;
    }

    public List<String> getTurn() {
        return turn;
    }

    /**
     * Keeps the caller's list rather than a copy.
     */
    public void setTurn(List<String> turn) {
        this.turn = turn;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
