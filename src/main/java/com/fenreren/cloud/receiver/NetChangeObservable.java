/*
 * Contract for registering network observers and broadcasting a status to them.
 */
package com.fenreren.cloud.receiver;

public interface NetChangeObservable {

    void register(NetChangeObserver observer);

    void unRegister(NetChangeObserver observer);

    void notification(int netStatus);
}
