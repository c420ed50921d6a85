/*
 * Callback returning a message and a phone number on success, or a message on failure.
 */
package com.fenreren.cloud.api.listener;

/**
 * 重置密码接口
 */

public interface OnResetPwdListener {
    void onSetNewPwdSuccess(String msg, String phone);
    void onSetNewPwdFaild(String msg);
}
