/*
 * Callback delivering a UserInfo on success; failure carries two boolean flags and a message.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.bean.UserInfo;

/**
 * 描述：拉取用户信息的接口
 */

public interface OnGetUserInfosListener {
    void onSucces(UserInfo userinfoEntity);

    void onFail(boolean needLogOut, boolean is, String msg);
}
