/*
 * Single callback reporting an exit-server-message result as a success flag, the wrapped response
 * and a tag.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;
import com.fenreren.cloud.data.io.connection.ExitServerMsgRes;

public interface OnExitServerMsgListener {
    void onExitSeverMsg(boolean isSuccess, ResponseBean<ExitServerMsgRes> responseBean, String tag);
}
