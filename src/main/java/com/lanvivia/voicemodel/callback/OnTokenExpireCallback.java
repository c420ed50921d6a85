/*
 * Reports token expiry with a context and a message string.
 */
package com.lanvivia.voicemodel.callback;

import android.content.Context;

public interface OnTokenExpireCallback {

    void onTokenExpire(Context context, String msg);
}
