/*
 * Repair-server result in one call: flag, response, error message and error code.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;

public interface OnRepairServerListener {
    void onRepairServer(boolean isSuccess, ResponseBean<Object> res, String errorMsg, int errorCode);
}
