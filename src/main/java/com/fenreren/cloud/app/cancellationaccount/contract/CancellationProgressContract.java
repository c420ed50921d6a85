/*
 * Pairs a presenter that revokes an application by id with a view that is told when the revocation
 * is done.
 */
package com.fenreren.cloud.app.cancellationaccount.contract;

import com.fenreren.cloud.core.viewmodule.ILoadingView;

/**
 * 账号注销进度
 */
public interface CancellationProgressContract {

    interface View extends ILoadingView {
        void revokeResult();
    }

    interface Presenter {
        void revokeApplication(String id);
    }

}
