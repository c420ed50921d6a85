/*
 * Single-method callback reporting a success flag, a WechatAccessCodeRes result and a message.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.data.io.login.WechatAccessCodeRes;

public interface OnGetWechatAccessCodeListener {
    void onGetWechatAccessCode(boolean success, WechatAccessCodeRes result, String msg);
}
