/*
 * Carries a set of String values, namely cid, host, innerip, sessionKey, productCode, cType and
 * several ports, each with a getter and setter. Every field starts null and holds whatever text is
 * stored. Most setters return this for chaining; setProductCode, setMousePort and setInnerip
 * return void.
 */
package com.lanvivia.voicemodel.model;

public class RelayConnectBean {
    /**
     * audio_port : 25400
     * video_port : 25402
     * control_port : 25404
     * cType : Android
     */

    private String cid;
    /**
     * Ports are kept as text, so any numeric use needs a parse such as Integer.parseInt, which
     * throws NumberFormatException on null or non-numeric values.
     */
    private String audioPort;
    private String videoPort;
    /**
     * controlPort and control_port are two independent fields with their own accessors; writing
     * one never updates the other.
     */
    private String controlPort;
    private String mousePort;
    private String cType;
    /**
     * sessionKey is stored and returned exactly as given, with no copying or checking.
     */
    private String sessionKey;
    private String host;
    private String push_flow_port;
    private String control_port;
    private String testNetDelayPort;
    private String innerip;
    private String productCode;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getPush_flow_port() {
        return push_flow_port;
    }

    public RelayConnectBean setPush_flow_port(String push_flow_port) {
        this.push_flow_port = push_flow_port;
        return this;
    }

    public String getControl_port() {
        return control_port;
    }

    public RelayConnectBean setControl_port(String control_port) {
        this.control_port = control_port;
        return this;
    }

    public String getMousePort() {
        return mousePort;
    }

    public void setMousePort(String mousePort) {
        this.mousePort = mousePort;
    }

    public String getInnerip() {
        return innerip;
    }

    public void setInnerip(String innerip) {
        this.innerip = innerip;
    }

    public String getAudioPort() {
        return audioPort;
    }

    public RelayConnectBean setAudioPort(String audioPort) {
        this.audioPort = audioPort;
        return this;
    }

    public String getVideoPort() {
        return videoPort;
    }

    public RelayConnectBean setVideoPort(String videoPort) {
        this.videoPort = videoPort;
        return this;
    }

    public String getControlPort() {
        return controlPort;
    }

    public RelayConnectBean setControlPort(String controlPort) {
        this.controlPort = controlPort;
        return this;
    }

    public String getTestNetDelayPort() {
        return testNetDelayPort;
    }

    public RelayConnectBean setTestNetDelayPort(String testNetDelayPort) {
        this.testNetDelayPort = testNetDelayPort;
        return this;
    }

    public String getCid() {
        return cid;
    }

    public RelayConnectBean setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public String getcType() {
        return cType;
    }

    /**
     * The accessor names getcType and setcType keep the lower-case c and capital T of the cType
     * field.
     */
    public RelayConnectBean setcType(String cType) {
        this.cType = cType;
        return this;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public RelayConnectBean setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
        return this;
    }

    public String getHost() {
        return host;
    }

    public RelayConnectBean setHost(String host) {
        this.host = host;
        return this;
    }
}
