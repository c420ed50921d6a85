/*
 * Callback whose success method receives the whole ApiResponse wrapping a SelectedIdcData list, a
 * message and two flags; failure gets a flag and a message.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.app.testserver.bean.SelectedIdcData;
import com.fenreren.cloud.mode.ApiResponse;

import java.util.List;

public interface OnUploadUseableListener {
    void onSuccess(ApiResponse<List<SelectedIdcData>> data, String msg, boolean needStartGame, boolean needDismissDialog);

    void onFail(boolean needRedirectLogin, String msg);
}
