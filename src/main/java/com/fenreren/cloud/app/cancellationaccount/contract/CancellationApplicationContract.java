/*
 * Pairs a loading-capable view that receives a CancellationApplicationBean through showResult with
 * a presenter whose initRequest starts that request.
 */
package com.fenreren.cloud.app.cancellationaccount.contract;

import com.fenreren.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

/**
 * 账号注销控制层
 */
public interface CancellationApplicationContract {


    interface View extends ILoadingView {
        void showResult(CancellationApplicationBean bean);
    }

    interface Presenter {
        void initRequest();
    }

}
