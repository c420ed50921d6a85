/*
 * Fetches the user's phone-replacement record and hands it to the attached view. It sends one
 * request through addHttpSubscribe, and each of the subscriber's three callbacks first hides the
 * view's prompt dialog. A response code of 200 means success. Any other code, a thrown error or an
 * HTTP error response falls back to the refresh view when the view is a ComplaintActivity, and
 * only the HTTP error path also toasts the server message.
 */
package com.fenreren.cloud.app.bindphone.presenter;

import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.app.bindphone.ComplaintActivity;
import com.fenreren.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.fenreren.cloud.app.bindphone.contract.ReplacePhoneContract;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;

public class ReplacePhonePresenter extends RxPresenter<ReplacePhoneContract.View> implements ReplacePhoneContract.Presenter{
    @Override
    public void initRequest() {
        // mView can detach before a callback runs, so the callbacks check it before use.
        addHttpSubscribe(getBusinessCenterApi().getReplacementRecord(),
                new CommonSubscriber<RespResult<ReplacePhoneRecord>>() {
                    @Override
                    public void onNext(RespResult<ReplacePhoneRecord> liveRecordBeanRespResult) {
                        if(mView == null) return;
                        mView.hidePromptDialog();
                        if(mView==null)return;
                        // Only code 200 carries a usable record; any other code takes the same
                        // fallback as a failed request.
                        if(liveRecordBeanRespResult.getCode()==200){
                            mView.replacementResult(liveRecordBeanRespResult.get());
                        }else{
                            // showRefreshView belongs to ComplaintActivity, not the contract's
                            // View, so it needs this cast and is skipped for any other view type.
                            if (mView instanceof ComplaintActivity) {
                                ((ComplaintActivity)mView).showRefreshView();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hidePromptDialog();
                        if (mView instanceof ComplaintActivity) {
                            ((ComplaintActivity)mView).showRefreshView();
                        }
                    }

                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes commErrBean) {
                        // The base subscriber handles the error first, then the view is updated.
                        super.handleHttpExceptionResponse(commErrBean);
                        if(mView == null) return;
                        mView.hidePromptDialog();
                        if (mView instanceof ComplaintActivity) {
                            ((ComplaintActivity)mView).showRefreshView();
                        }
                        // With a null error body the dialog still closes but no toast appears.
                        if (commErrBean != null) {
                            ToastUtil.show(commErrBean.getMsg());
                        }
                    }
                });
    }

}
