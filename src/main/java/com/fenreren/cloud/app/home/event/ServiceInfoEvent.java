/*
 * Holds no data, so receivers react to the type alone.
 */
package com.fenreren.cloud.app.home.event;

public class ServiceInfoEvent {

    public ServiceInfoEvent() {
    }

}
