/*
 * Callback pair for fetching session user info: SessionUserInfoRes on success, DLFailLog on
 * failure.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;

public interface OnGetSessionUserInfoListener {
    void onGetSessionUserInfoSuccess(SessionUserInfoRes res);

    void onGetSessionUserInfoFailed(DLFailLog failLog);
}
