/*
 * Immutable holder for a single message string, fixed at construction and exposed through getMsg.
 */
package com.lornelia.gamestream.core.bean;

public class LiveBroadcastSendMsg implements INoProguard {
    private final String msg;

    public LiveBroadcastSendMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
