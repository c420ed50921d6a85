/*
 * A mutable holder for the values sent in a negotiation request, holding the type string plus
 * frame rate, bitrate, client id, video code, audio sample rate and channels, lock-key states and
 * encode size. The shown code has only getters and setters and no logic. The int fields stay 0
 * until set. type stays null until setType is called, since nothing copies RTSP_REQ_TYPE_NEGOTIATE
 * into it automatically.
 */
package com.evvovia.games.communication.dlstream.rstp.io.data;

public class RtspNegotiateReq {

    /**
     * The value callers are expected to pass to setType for this request; it is not applied by any
     * constructor.
     */
    public static final String RTSP_REQ_TYPE_NEGOTIATE = "initStateSync";

    /**
     * Has no default value, so a request built without setType carries a null type.
     */
    private String type;
    private int numlock;
    private int capslock;
    private int fps;
    private int bitrate;
    private int clientId;
    private int videoCode;
    private int sampleRate;
    private int audioChannels;
    /**
     * encodeWidth and encodeHeight are set separately, and nothing here checks that both are set
     * or nonzero.
     */
    private int encodeWidth;
    private int encodeHeight;

    public int getEncodeWidth() {
        return encodeWidth;
    }

    public void setEncodeWidth(int encodeWidth) {
        this.encodeWidth = encodeWidth;
    }

    public int getEncodeHeight() {
        return encodeHeight;
    }

    public void setEncodeHeight(int encodeHeight) {
        this.encodeHeight = encodeHeight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNumlock() {
        return numlock;
    }

    public void setNumlock(int numlock) {
        this.numlock = numlock;
    }

    public int getCapslock() {
        return capslock;
    }

    public void setCapslock(int capslock) {
        this.capslock = capslock;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(int videoCode) {
        this.videoCode = videoCode;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public void setAudioChannels(int audioChannels) {
        this.audioChannels = audioChannels;
    }

}
