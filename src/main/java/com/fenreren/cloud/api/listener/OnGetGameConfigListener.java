/*
 * Callback for GameAccountApi.doGetGameAccount, which always passes false as the first argument to
 * onFail.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.app.accountassistant.bean.GameConfigAccount;

public interface OnGetGameConfigListener {
    void onSuccess(GameConfigAccount data);

    void onFail(boolean needRedirectLogin, String msg);
}
