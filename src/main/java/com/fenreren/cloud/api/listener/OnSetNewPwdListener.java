/*
 * Callback returning a string HashMap on success, or a message on failure.
 */
package com.fenreren.cloud.api.listener;

import java.util.HashMap;

public interface OnSetNewPwdListener {
    void onSetNewPwdSuccess(HashMap<String, String> params);
    void onSetNewPwdFaild(String msg);
}
