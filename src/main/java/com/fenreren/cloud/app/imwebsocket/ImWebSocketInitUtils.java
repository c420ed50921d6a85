/*
 * Lazily created singleton whose init starts the websocket service with the Application held in
 * Constants, so IMCenter.IMStart must set that field first.
 */
package com.fenreren.cloud.app.imwebsocket;

public class ImWebSocketInitUtils {

    private static ImWebSocketInitUtils instance;

    public static ImWebSocketInitUtils getInstance() {
        if (instance == null) {
            synchronized (ImWebSocketInitUtils.class) {
                if (instance == null) {
                    instance = new ImWebSocketInitUtils();
                }
            }
        }
        return instance;
    }

    private ImWebSocketInitUtils(){

    }

    public void init(){
        ImWebSocketBackgroundService.initAndStartHeartBeat(Constants.application);
    }
}
