/*
 * Describes one relay participant with status, clientId, uid, the separate userName and uName
 * fields and relayState, and stamps applyTime with SystemClock.uptimeMillis() when the object is
 * created.
 */
package com.lanvivia.voicemodel.model;

import android.os.SystemClock;

public class RelayBean {
    /**
     * uptimeMillis counts milliseconds since boot and pauses in deep sleep, so applyTime is only
     * comparable with other uptimeMillis readings; a bean created at uptime 120000 reports 120000
     * until setApplyTime replaces it.
     */
    private long applyTime = SystemClock.uptimeMillis();

    /**
     * status : 0
     * clientId : 1
     */
    private int status;
    private int clientId;

    private String uid;
    private String userName;
    private String uName;// 用户名称
    private int relayState;

    public String getuName() {
        return uName;
    }

    public RelayBean setuName(String uName) {
        this.uName = uName;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public RelayBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public RelayBean setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public int getRelayState() {
        return relayState;
    }

    public RelayBean setRelayState(int relayState) {
        this.relayState = relayState;
        return this;
    }

    @Override
    public String toString() {
        // Prints userName, uid, relayState and applyTime only; status, clientId and uName are left
        // out.
        return "RelayBean{" +
                "userName='" + userName + '\'' +
                ", uid='" + uid + '\'' +
                ", relayState=" + relayState +
                ", applyTime=" + applyTime +
                '}';
    }
}
