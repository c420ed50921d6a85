/*
 * Callback with one message-carrying method for failure and one for success.
 */
package com.fenreren.cloud.api.listener;

public interface OnUploadPortraitListener {
    void onFail(String msg);
    void onSuccess(String msg);
}
