/*
 * Starts and stops the websocket heartbeat; IMStart must store the Application before init reads
 * it.
 */
package com.fenreren.cloud.app.imwebsocket;

import android.app.Application;

public class IMCenter {

    public static void IMStart(Application application){
        Constants.application = application;
        ImWebSocketInitUtils.getInstance().init();
    }

    public static void IMStop(Application application){
        ImWebSocketBackgroundService.getInstance(application).stopHeartBeat();
    }

}
