/*
 * Callback with three outcomes: the ApiResponse wrapping a Connect.Meal, a flag-and-message
 * failure, and a separate message-and-code case, onNoRentNumber.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.bean.Connect;
import com.fenreren.cloud.mode.ApiResponse;

/**
 * 进入时光机模式
 */

public interface OnEnterTimeLensModeListener {
    void onEnterTimeLensMode(ApiResponse<Connect.Meal> meal);

    void onFail(boolean needRedirectLogin, String msg);

    void onNoRentNumber(String msg, String code);
}
