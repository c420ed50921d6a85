/*
 * Callback with three outcomes, each of which carries a single string.
 */
package com.fenreren.cloud.api.listener;

/**
 * 获取验证码的接口，需要先获取图片验证码
 */

public interface OnGetImgCodeListener {
    void onGetImgCode(String imgCode);

    void onShowVerificationDialog(String msg);

    void onFaild(String msg);
}
