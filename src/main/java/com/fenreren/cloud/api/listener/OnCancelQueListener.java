/*
 * Callback with a message on success and a flag plus a message on failure.
 */
package com.fenreren.cloud.api.listener;

/**
 * 取消排队接口
 */

public interface OnCancelQueListener {
    void onSuccess(String message);
    void onFail(boolean needRedirectLogin, String msg);
}
