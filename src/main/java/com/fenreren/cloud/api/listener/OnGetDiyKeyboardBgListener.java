/*
 * Callback receiving the full ApiResponse that wraps a VkeyboardBgBean list on success, or a flag
 * and message on failure.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.fenreren.cloud.mode.ApiResponse;

import java.util.List;

public interface OnGetDiyKeyboardBgListener {
    void onSuccess(ApiResponse<List<VkeyboardBgBean>> response);
    void onFail(boolean needRedirectLogin, String msg);
}
