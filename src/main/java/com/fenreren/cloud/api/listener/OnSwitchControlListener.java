/*
 * Callback delivering a SwitchControlBean on success, or a flag and a message on failure.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.bean.SwitchControlBean;

/**
 * Describe : 触屏切换开关接口
 */

public interface OnSwitchControlListener {
    void onSuccess(SwitchControlBean data);
    void onFail(boolean needRedirectLogin, String msg);
}
