/*
 * Callback with a single success method taking a boolean flag and a message, and no failure
 * method.
 */
package com.fenreren.cloud.api.listener;

public interface OnVerificationPasswordListener {

    void onVerificationPasswordSuccess(boolean fromOut, String message);
}
