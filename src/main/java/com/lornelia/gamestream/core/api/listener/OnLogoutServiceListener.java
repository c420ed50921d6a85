/*
 * Single callback for a logout request: a success flag, the wrapped LogoutServiceRes response and
 * a tag.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;

public interface OnLogoutServiceListener {
    void onLogoutRes(boolean isSuccess, ResponseBean<LogoutServiceRes> responseBean, String tag);
}
