/*
 * Read-only connection state: an int mode plus cid and c_type strings.
 */
package com.lanvivia.voicemodel.model;

/**
 * 游戏服务的连接状态
 */
public class ServiceState {

    private int mode;
    private String cid;
    private String c_type;

    public int getMode() {
        return mode;
    }

    public String getCid() {
        return cid;
    }

    public String getC_type() {
        return c_type;
    }
}
