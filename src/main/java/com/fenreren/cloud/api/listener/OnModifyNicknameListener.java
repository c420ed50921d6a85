/*
 * Callback returning a nickname string and a message on success, or a flag and a message on
 * failure.
 */
package com.fenreren.cloud.api.listener;

public interface OnModifyNicknameListener {
    void onSuccess(String nickname, String msg);
    void onFaile(boolean needRedirectLogin, String msg);
}
