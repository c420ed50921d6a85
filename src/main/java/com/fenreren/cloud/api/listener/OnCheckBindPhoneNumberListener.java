/*
 * Single-method callback delivering a success flag, a OneKeyLoginRes result and two strings.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.data.io.login.OneKeyLoginRes;

public interface OnCheckBindPhoneNumberListener {
    void onCheckBindPhoneNumber(boolean success, OneKeyLoginRes result, String s, String msg);
}
