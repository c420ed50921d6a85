/*
 * Single-method callback delivering a success flag, the whole ApiResponse wrapping a Connect.Meal,
 * and a message.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.bean.Connect;
import com.fenreren.cloud.mode.ApiResponse;

public interface OnConnectServiceByAssistListener {
    void onConnectServiceByAssist(boolean success, ApiResponse<Connect.Meal> data, String msg);
}
