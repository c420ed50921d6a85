/*
 * Holds ip and mac strings that are written through setters and never read back within this class.
 */
package com.lanvivia.voicemodel.model;

public class LayClientModel {

    private String ip;
    private String mac;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
