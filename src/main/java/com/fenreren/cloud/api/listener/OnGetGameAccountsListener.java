/*
 * Callback for GameAccountApi.doGetGameAccounts, whose isFirst argument is handed back unchanged
 * to both methods.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.app.accountassistant.bean.GameConfigAccount;

import java.util.List;

public interface OnGetGameAccountsListener {
    void onSuccess(List<GameConfigAccount> gameAccounts, boolean isFirst);

    void onFail(boolean needRedirectLogin, String msg, boolean isFirst);
}
