/*
 * Pairs a loading-capable view that shows the agreement text with a presenter whose initRequest
 * starts the load.
 */
package com.fenreren.cloud.app.cancellationaccount.contract;

import com.fenreren.cloud.core.viewmodule.ILoadingView;

/**
 * 注销协议
 */
public interface CancelAgreementContract {

    interface View extends ILoadingView {
        void showAgreement(String content);
    }

    interface Presenter {
        void initRequest();
    }

}
