package com.lornelia.gamestream.core.io.log;

/** Log record of a stream error: when, in which module, which code, on which platform. */
public class ConnectionErrorInfo extends BaseConnectionInfo {
    private String curtime;
    private final String modular = "stream";
    private int errcode;
    private final String platform = "android";

    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    public String getModular() {
        return modular;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getPlatform() {
        return platform;
    }
}
