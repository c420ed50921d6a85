/*
 * Holds the Application set by IMCenter.IMStart for websocket startup code.
 */
package com.fenreren.cloud.app.imwebsocket;

import android.app.Application;

public class Constants {
    public static Application application;
}
