/*
 * Delivers a loaded AdBean, or an error message with a show-error flag.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.bean.AdBean;

public interface OnGetAdsListener {
    void onSuccess(AdBean adBean);

    void onFail(boolean showError, String errorMsg);
}
