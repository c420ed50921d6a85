/*
 * Callback whose success and failure methods both carry a message and a phone number.
 */
package com.fenreren.cloud.api.listener;

public interface OnBindPhoneNumListener {
    void onSuccess(String responseMsg, String phonenum);
    void onFaile(String msg, boolean needRedirectLogin, String phoneNum);
}
