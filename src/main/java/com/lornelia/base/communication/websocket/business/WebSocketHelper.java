/*
 * Builds the secure WebSocket address for a server IP: getWssUrl appends the IP unescaped as the
 * ip query parameter, to the debug base when AppInfo.isDevelopMode() is true and to the release
 * base otherwise.
 */
package com.lornelia.base.communication.websocket.business;

import com.evvovia.base.components.AppInfo;

public class WebSocketHelper {
    private final static String RELEASE_WSS_URL = "wss://ws.service" +
            ".example/ipClient?ip=";

    private final static String DEBUG_WSS_URL = "wss://ws.service" +
            ".example/ipClient?ip=";

    private static  WebSocketHelper Instance = new WebSocketHelper();

    public static WebSocketHelper getInstance()
    {
        return Instance;
    }


    public static String getWssUrl(String connectIp){
        if (AppInfo.isDevelopMode()) {
            return DEBUG_WSS_URL + connectIp;
        }
        return RELEASE_WSS_URL + connectIp;
    }

}
