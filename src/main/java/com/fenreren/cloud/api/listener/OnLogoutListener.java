/*
 * Callback with an argument-free success method and a flag-and-message failure method.
 */
package com.fenreren.cloud.api.listener;

public interface OnLogoutListener {
    void onSuccesss();
    void onFail(boolean needRedirectLogin, String msg);
}
