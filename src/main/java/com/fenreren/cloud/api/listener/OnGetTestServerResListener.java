/*
 * Single-method callback reporting a success flag, a TestServerRes result and a message.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.data.io.connect.TestServerRes;

public interface OnGetTestServerResListener {
    void onGetTestServer(boolean success, TestServerRes result, String msg);
}
