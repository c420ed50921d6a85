/*
 * Pairs a push channel label with that channel's registration id. VivoPushMessageReceiverImpl
 * stores one through Cache.putPushBean.
 */
package com.fenreren.cloud.app.push;

import com.fenreren.cloud.util.INoProGuard;

public class PushBean implements INoProGuard {
    /**
     * Channel label, for example "vivo" as set by VivoPushMessageReceiverImpl.
     */
    private String device;
    private String pushId;

    public PushBean(String device, String pushId) {
        this.device = device;
        this.pushId = pushId;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }


}
