/*
 * Integer codes naming connect, receive, quit and send events.
 */
package com.fenreren.cloud.app.imwebsocket;

public class MessageType {
    public final static int CONNECT = 0;
    public final static int RECEIVE_MESSAGE = 1;
    public final static int QUIT = 2;
    public final static int SEND = 3;
}
