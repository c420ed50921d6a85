/*
 * Revokes a cancellation application by its id and reports success to the view, toasting the
 * server's message otherwise.
 */
package com.fenreren.cloud.app.cancellationaccount.presenter;

import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.app.cancellationaccount.contract.CancellationProgressContract;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;

import java.util.HashMap;
import java.util.Map;

public class CancellationProgressPresenter extends RxPresenter<CancellationProgressContract.View>
        implements CancellationProgressContract.Presenter {
    @Override
    public void revokeApplication(String id) {
        // The request body is a single-entry map whose only key is "id", so the capacity is set to
        // one.
        Map<String, String> map = new HashMap<>(1);
        map.put("id", id);
        addHttpSubscribe(getBusinessCenterApi().revokeCancellation(map),
                new CommonSubscriber<RespResult<Object>>() {
                    @Override
                    public void onNext(RespResult<Object> result) {
                        // The dialog is hidden first so the loading state ends whatever the code.
                        if (mView != null) {
                            mView.hidePromptDialog();
                        }
                        if (mView != null && result.getCode() == 200) {
                            mView.revokeResult();
                        } else {
                            // The else branch covers both a non-200 code and a detached view, so
                            // the server message may toast even after the view is gone.
                            ToastUtil.show(result.getMsg());
                        }
                    }

                    @Override
                    protected void
                    handleHttpExceptionResponse(CommonErrRes commonErrRes) {
                        super.handleHttpExceptionResponse(commonErrRes);
                        mView.hidePromptDialog();
                        // The error body can be null; only then is the toast skipped.
                        if (commonErrRes != null) {
                            ToastUtil.show(commonErrRes.getMsg());
                        }
                    }
                });
    }
}
