/*
 * Callback delivering a list of ScoreReason on success, or a flag and a message on failure.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.app.serviceinfo.scorsystem.bean.ScoreReason;

import java.util.List;

public interface OnGetScoreReasonListener {
    void onSuccess(List<ScoreReason> reasons);
    void onFail(boolean needRedirectLogin, String msg);
}
