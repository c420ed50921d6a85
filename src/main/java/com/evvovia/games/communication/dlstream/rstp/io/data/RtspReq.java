/*
 * A mutable holder for a connection request, keeping the type string, client type, channel,
 * version numbers, flags for multi-connection and clipboard sharing, a client id and an optional
 * nested MultiBean. The shown code has only getters and setters. RTSP_REQ_TYPE_CONNECTION is the
 * value meant for type, but the caller has to set it explicitly; otherwise type stays null.
 */
package com.evvovia.games.communication.dlstream.rstp.io.data;

public class RtspReq {

    /**
     * Not copied into type by any code here, so callers must pass it to setType themselves.
     */
    public static final String RTSP_REQ_TYPE_CONNECTION = "conn";

    private String type;//接⼜类型
    private int clientType;
    private String clientChannel;
    /**
     * allowMultiConn is a plain int with a default of 0, like the matching field in MultiRoomBean.
     */
    private int allowMultiConn;
    private int cpboardShare;
    private int clientId;
    private int clientVersion;
    private int multiVersion;
    /**
     * Holds the same MultiBean class that MultiRoomBean uses. It stays null unless setMulti is
     * called, and RtspReq itself is not Parcelable.
     */
    private MultiRoomBean.MultiBean multi;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getClientChannel() {
        return clientChannel;
    }

    public void setClientChannel(String clientChannel) {
        this.clientChannel = clientChannel;
    }

    public int getAllowMultiConn() {
        return allowMultiConn;
    }

    public void setAllowMultiConn(int allowMultiConn) {
        this.allowMultiConn = allowMultiConn;
    }

    public int getCpboardShare() {
        return cpboardShare;
    }

    public void setCpboardShare(int cpboardShare) {
        this.cpboardShare = cpboardShare;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public int getMultiVersion() {
        return multiVersion;
    }

    public void setMultiVersion(int multiVersion) {
        this.multiVersion = multiVersion;
    }

    public MultiRoomBean.MultiBean getMulti() {
        return multi;
    }

    public void setMulti(MultiRoomBean.MultiBean multi) {
        this.multi = multi;
    }
}
