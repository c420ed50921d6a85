/*
 * Callback pair for quitting the session app: QuitSessionAppRes on success, DLFailLog on failure.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionAppRes;

public interface OnQuitSessionAppListener {
    void onQuitSessionAppSuccess(QuitSessionAppRes result);

    void onQuitSessionAppFailed(DLFailLog failLog);
}
