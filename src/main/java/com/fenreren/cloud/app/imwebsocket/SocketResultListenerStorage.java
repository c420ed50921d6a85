package com.fenreren.cloud.app.imwebsocket;

/**
 * 分发器回调时携带的监听者存储
 */
public class SocketResultListenerStorage {
}
