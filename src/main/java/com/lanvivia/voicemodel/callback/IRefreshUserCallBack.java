/*
 * Signals only success; this interface has no failure callback.
 */
package com.lanvivia.voicemodel.callback;

public interface IRefreshUserCallBack {

    void success();
}
