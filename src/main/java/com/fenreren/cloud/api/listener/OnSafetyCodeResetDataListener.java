/*
 * Callback for GameAccountApi.doGetSafetyCodeResetData, where the flag passed to onFail is true
 * only when the server rejects the request.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.app.accountassistant.bean.SafetyCodeRestBean;

public interface OnSafetyCodeResetDataListener {
    void onSuccess(SafetyCodeRestBean data);
    void onFail(boolean needRedirectLogin, String msg);
}
