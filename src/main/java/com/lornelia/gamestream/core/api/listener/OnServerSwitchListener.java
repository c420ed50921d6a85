/*
 * Server-switch result in one call: a request-success flag, the wrapped ServerSwitchRes, an error
 * message and a CommonErrRes error body.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.data.io.connection.ServerSwitchRes;

public interface OnServerSwitchListener {
    void onServerSwitch(boolean isRequestSuccess, ResponseBean<ServerSwitchRes> response, String errorMsg, CommonErrRes errorResponse);
}
