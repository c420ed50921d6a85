/*
 * Backs the phone-replacement application form: it uploads chosen image files, submits the
 * filled-in fields and asks whether the user has recharged. Each method sends one request through
 * addHttpSubscribe and answers through one view callback: uploadResult with the image URLs,
 * submitResult, or rechargeResult with a boolean. A response code of 200 is the success test
 * throughout. Failures hide the view's prompt dialog, and HTTP error responses also toast the
 * server message. The three calls share no state beyond the attached view.
 */
package com.fenreren.cloud.app.bindphone.presenter;

import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.app.bindphone.contract.ReplacementFillContract;
import com.fenreren.cloud.app.cancellationaccount.bean.UploadImagesBean;
import com.fenreren.cloud.app.cancellationaccount.bean.UserRechargedBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.data.io.CommonErrRes;
import com.fenreren.cloud.net.params.ParamsBuild;
import com.fenreren.cloud.net.response.RespResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class ReplacementFillPresenter extends RxPresenter<ReplacementFillContract.View> implements ReplacementFillContract.Presenter{


    @Override
    public void uploadImages(List<File> file) {
        MultipartBody multipartBody = ParamsBuild.newBuild().buildMultipartBody(file,"image","image/*");
        addHttpSubscribe(getBusinessCenterApi().uploadImages(multipartBody),
                new CommonSubscriber<RespResult<UploadImagesBean>>() {
                    @Override
                    public void onNext(RespResult<UploadImagesBean> uploadImagesBeanRespResult) {
                        if(mView==null)return;
                        if(uploadImagesBeanRespResult.getCode()==200){
                            // Takes the img_url of each returned entry in server order; for
                            // example, a list of two entries gives a two-URL list in the same
                            // order.
                            List<String> imagesUrl = new ArrayList<>();
                            for (UploadImagesBean.ListBean imagUrl : uploadImagesBeanRespResult.get().getList()) {
                                imagesUrl.add(imagUrl.getImg_url());
                            }
                            // On success the prompt dialog is not hidden here, unlike the failure
                            // branch, so closing it is left to the view.
                            mView.uploadResult(imagesUrl);
                        }else{
                            // A non-200 upload only closes the dialog and shows no message.
                            mView.hidePromptDialog();
                        }
                    }

                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes commErrBean) {
                        super.handleHttpExceptionResponse(commErrBean);
                        mView.hidePromptDialog();
                        if(commErrBean != null){
                            ToastUtil.show(commErrBean.getMsg());
                        }
                    }
                }
        );
    }

    @Override
    public void submitReplacement(Map<String, String> map) {
        // The map is sent as the caller built it.
        addHttpSubscribe(getBusinessCenterApi().submitReplacement(map), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                mView.hidePromptDialog();
                if(mView==null)return;
                // On success the view gets no data, only the signal; any other code toasts the
                // server's own message.
                if(objectRespResult.getCode()==200){
                    mView.submitResult();
                }else{
                    ToastUtil.show(objectRespResult.getMsg());
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes commErrBean) {
                super.handleHttpExceptionResponse(commErrBean);
                mView.hidePromptDialog();
                if(commErrBean!=null){
                    ToastUtil.show(commErrBean.getMsg());
                }
            }
        });
    }

    @Override
    public void requestRecharge( ) {
        // Only the is_recharge flag of the returned info reaches the view.
        addHttpSubscribe(getBusinessCenterApi().getUserRechargeInfo(),
                new CommonSubscriber<RespResult<UserRechargedBean>>() {
                    @Override
                    public void onNext(RespResult<UserRechargedBean> respResult) {
                        if (mView == null) {
                            return;
                        }
                        mView.hidePromptDialog();
                        // A non-200 code closes the dialog but calls no view callback, so the view
                        // gets no recharge answer.
                        if (respResult.getCode() == 200) {
                            mView.rechargeResult(respResult.get().isIs_recharge());
                        }
                    }

                    // Request failures only close the dialog, with no toast, unlike the HTTP error
                    // path below.
                    @Override
                    public void onError(Throwable t) {
                        if (mView == null) {
                            return;
                        }
                        mView.hidePromptDialog();
                    }


                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes commErrBean) {
                        super.handleHttpExceptionResponse(commErrBean);
                        if (mView == null) {
                            return;
                        }
                        mView.hidePromptDialog();
                        if (commErrBean != null) {
                            ToastUtil.show(commErrBean.getMsg());
                        }
                    }
                }
        );
    }
}
