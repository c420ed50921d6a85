/*
 * Callback with one argument-free success method and no failure method.
 */
package com.fenreren.cloud.api.listener;

public interface OnConnectServiceByPushListener {
    void success();
}
