/*
 * Immutable event carrying a single connectivity flag fixed at construction.
 */
package com.lanvivia.voicemodel.event;

public class NetworkConnectChangedEvent {

    private boolean connect;

    public NetworkConnectChangedEvent(boolean connect) {
        this.connect = connect;
    }

    public boolean isConnect() {
        return connect;
    }
}
