/*
 * Plain data holder for one clipboard message: a type string, a client id and the text, each read
 * and written only through its getter and setter, with no checks.
 */
package com.evvovia.games.communication.dlstream.rstp.io.data;

/**
 * Clipboard text sent to the desktop agent.
 */
public class RtspClipboardReq {
    private String type;
    private int clientId;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
