/*
 * Single-method callback reporting a success flag, an ActivationCodeRes result and a message.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.data.io.user.ActivationCodeRes;

public interface OnAppAuthCheckListener {
    void onAppAuthCheck(boolean success, ActivationCodeRes result, String msg);
}
