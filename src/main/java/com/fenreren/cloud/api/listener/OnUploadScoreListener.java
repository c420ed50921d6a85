/*
 * Callback whose success and failure methods take no arguments, so a failure carries no reason.
 */
package com.fenreren.cloud.api.listener;

public interface OnUploadScoreListener {
    void onSuccess();
    void onFail();
}
