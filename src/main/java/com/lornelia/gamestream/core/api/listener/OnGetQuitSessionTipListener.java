/*
 * Callback pair for the quit-session tip request: QuitSessionTipRes on success, DLFailLog on
 * failure.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionTipRes;

public interface OnGetQuitSessionTipListener {
    void onQuitSessionTipSuccess(QuitSessionTipRes result);

    void onQuitSessionTipFailed(DLFailLog failLog);
}
