/*
 * Callback delivering a OneKeyLoginRes on success, or a message on failure.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.data.io.login.OneKeyLoginRes;

public interface OnOneKeyLoginListener {
    void onOneKeyLoginSuccess(OneKeyLoginRes result);
    void onOneKeyLoginFailed(String msg);
}
