/*
 * Loads the account-cancellation agreement through initRequest and hands its content text to the
 * view; a failure only raises a toast with the server's message.
 */
package com.fenreren.cloud.app.cancellationaccount.presenter;

import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.app.cancellationaccount.bean.CancelAgreementBean;
import com.fenreren.cloud.app.cancellationaccount.contract.CancelAgreementContract;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;

public class CancelAgreementPresenter extends RxPresenter<CancelAgreementContract.View> implements CancelAgreementContract.Presenter{

    @Override
    public void initRequest() {
        addHttpSubscribe(getBusinessCenterApi().getCancellationAgreement(), new CommonSubscriber<RespResult<CancelAgreementBean>>() {
            @Override
            public void onNext(RespResult<CancelAgreementBean> respResult) {
                if(mView==null)return;
                // Only a 200 code with a non-empty result reaches showAgreement; any other
                // response leaves the view untouched, with no toast or fallback text.
                if (respResult.getCode() == 200 && !respResult.isEmpty()) mView.showAgreement(respResult.get().getContent());
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes commonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes);
                // The error body may be null, so the toast is shown only when there is one to
                // read.
                if (commonErrRes!=null) {
                    ToastUtil.show(commonErrRes.getMsg());
                }
            }
        });
    }
}
