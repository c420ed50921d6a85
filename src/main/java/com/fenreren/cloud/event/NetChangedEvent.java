/*
 * An immutable event whose single flag is true when the network is connected.
 */
package com.fenreren.cloud.event;

/**
 * 网络连通状态变化
 */
public class NetChangedEvent {
    private final boolean connect;

    public NetChangedEvent(boolean connect) {
        this.connect = connect;
    }

    public boolean isConnect() {
        return connect;
    }
}
