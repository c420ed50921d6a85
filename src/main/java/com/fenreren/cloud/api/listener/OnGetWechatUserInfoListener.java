/*
 * Single-method callback reporting a success flag, a WechatUserInfoRes result and a message.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.data.io.login.WechatUserInfoRes;

public interface OnGetWechatUserInfoListener {
    void onGetWechatUserInfo(boolean success, WechatUserInfoRes result, String msg);
}
