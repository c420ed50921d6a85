/*
 * Callback that reports whether a relay connection succeeded and gives the uid.
 */
package com.lanvivia.voicemodel.callback.relay;

/**
 * p连接后通知
 */
public interface IStreamOperateRelay {
    void callback(boolean success, int uid);
}
