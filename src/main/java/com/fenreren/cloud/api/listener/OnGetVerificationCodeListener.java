/*
 * Callback giving a string code on success, or an int code and a message on failure.
 */
package com.fenreren.cloud.api.listener;

/**
 * 获取验证码的接口
 */

public interface OnGetVerificationCodeListener {
    void onGetVerificationSuccess(String code);

    void onGetVerificationFailed(int code, String msg);
}
