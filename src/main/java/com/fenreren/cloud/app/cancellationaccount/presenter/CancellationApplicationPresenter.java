/*
 * Fetches the user's cancellation record and passes it to the view, or falls back to a refresh
 * view on a non-200 code, a transport error or an HTTP error body. Every callback first checks
 * that the view is still attached and then hides the prompt dialog, so the loading state ends on
 * each path.
 */
package com.fenreren.cloud.app.cancellationaccount.presenter;

import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.app.cancellationaccount.CancellationApplicationActivity;
import com.fenreren.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.fenreren.cloud.app.cancellationaccount.contract.CancellationApplicationContract;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;

public class CancellationApplicationPresenter extends RxPresenter<CancellationApplicationContract.View>
        implements CancellationApplicationContract.Presenter {
    @Override
    public void initRequest() {
        addHttpSubscribe(getBusinessCenterApi().getCancellationRecord(),
                new CommonSubscriber<RespResult<CancellationApplicationBean>>() {
                    @Override
                    public void onNext(RespResult<CancellationApplicationBean> result) {
                        // Returning here skips all UI work once the view reference has been
                        // cleared.
                        if (mView == null) {
                            return;
                        }
                        // The dialog is hidden before the code is checked so that success and
                        // failure both end the loading state.
                        mView.hidePromptDialog();
                        if (mView != null && result.getCode() == 200) {
                            mView.showResult(result.get());
                        } else {
                            // showRefreshView exists only on the concrete activity, not on the
                            // contract's View, so it is reached through a type check and cast; any
                            // other View implementation gets no refresh view.
                            if (mView instanceof CancellationApplicationActivity){
                                ((CancellationApplicationActivity)mView).showRefreshView();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) {
                            return;
                        }
                        mView.hidePromptDialog();
                        if (mView instanceof CancellationApplicationActivity){
                            ((CancellationApplicationActivity)mView).showRefreshView();
                        }
                    }

                    @Override
                    protected void
                    handleHttpExceptionResponse(CommonErrRes commonErrRes) {
                        // Unlike onError, this path also toasts the server's message when an error
                        // body is present.
                        super.handleHttpExceptionResponse(commonErrRes);
                        if (mView == null) {
                            return;
                        }
                        mView.hidePromptDialog();
                        if (mView instanceof CancellationApplicationActivity){
                            ((CancellationApplicationActivity)mView).showRefreshView();
                        }
                        if (commonErrRes != null) {
                            ToastUtil.show(commonErrRes.getMsg());
                        }
                    }
                });
    }
}
