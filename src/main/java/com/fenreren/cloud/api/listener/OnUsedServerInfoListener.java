/*
 * Callback delivering a UsedServerInfo on success, or a flag and a message on failure.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.app.serviceinfo.scorsystem.bean.UsedServerInfo;

public interface OnUsedServerInfoListener {
    void onSuccessd(UsedServerInfo data);
    void onFail(boolean needRedirectLogin, String msg);
}
