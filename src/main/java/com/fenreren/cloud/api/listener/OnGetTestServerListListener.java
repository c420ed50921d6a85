/*
 * Callback delivering TestServerDelayData with an isFirst flag on success; the failure method
 * carries no isFirst value.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.app.testserver.bean.TestServerDelayData;

public interface OnGetTestServerListListener {
    void onSuccess(TestServerDelayData data, boolean isFirst);
    void onFail(boolean needRedirectLogin, String msg);
}
