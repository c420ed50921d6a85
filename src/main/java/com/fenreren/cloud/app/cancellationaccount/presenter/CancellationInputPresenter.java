/*
 * Drives the cancellation input screen: it uploads images, submits the filled-in application,
 * loads city data and checks whether the user has recharged. Each is one HTTP call whose outcome
 * is pushed to the view. The calls are independent and share only the view reference, so any
 * ordering between them, such as uploading images before submitting, is left to the caller.
 * Several failure paths toast the server's message, but not all of them do.
 */
package com.fenreren.cloud.app.cancellationaccount.presenter;

import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.app.cancellationaccount.bean.CancellationSubmitBean;
import com.fenreren.cloud.app.cancellationaccount.bean.CityBean;
import com.fenreren.cloud.app.cancellationaccount.bean.UploadImagesBean;
import com.fenreren.cloud.app.cancellationaccount.bean.UserRechargedBean;
import com.fenreren.cloud.app.cancellationaccount.contract.CancellationInputContract;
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

public class CancellationInputPresenter extends RxPresenter<CancellationInputContract.View>
                                        implements CancellationInputContract.Presenter{

    @Override
    public void uploadImages(List<File> files) {
        // The files go out as one multipart body, with each part named "image" and typed as any
        // image subtype.
        ParamsBuild builder = ParamsBuild.newBuild();

        MultipartBody requestBody = builder.buildMultipartBody(files, "image", "image/*");
        addHttpSubscribe(getBusinessCenterApi().uploadImages(requestBody),
                new CommonSubscriber<RespResult<UploadImagesBean>>() {
                    @Override
                    public void onNext(RespResult<UploadImagesBean> uploadImagesBeanRespResult) {
                        // The success branch does not hide the prompt dialog; only a non-200 code
                        // with an attached view does.
                        if (mView != null && uploadImagesBeanRespResult.getCode() == 200) {
                            // Each returned item contributes its image URL in the order the server
                            // listed it; an empty list still reaches uploadResult as an empty
                            // list.
                            List<String> imgList = new ArrayList<>();
                            for (UploadImagesBean.ListBean item : uploadImagesBeanRespResult.get()
                                                                                            .getList()){
                                imgList.add(item.getImg_url());
                            }
                            mView.uploadResult(imgList);
                        } else if (mView != null) {
                            mView.hidePromptDialog();
                        }
                    }
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes commonErrRes) {
                        super.handleHttpExceptionResponse(commonErrRes);
                        mView.hidePromptDialog();
                        if (commonErrRes != null) {
                            ToastUtil.show(commonErrRes.getMsg());
                        }
                    }
                });
    }

    /**
     * The map is sent as given; no keys are added or checked here.
     */
    @Override
    public void submitCancellation(Map<String, String> map) {
        addHttpSubscribe(getBusinessCenterApi().submitCancellation(map),
                new CommonSubscriber<RespResult<CancellationSubmitBean>>() {
                    @Override
                    public void onNext(RespResult<CancellationSubmitBean> result) {
                        // The dialog is hidden before the code is checked so both outcomes end the
                        // loading state.
                        if (mView != null) {
                            mView.hidePromptDialog();
                        }
                        if (mView != null && result.getCode() == 200) {
                            mView.submitResult(result.get());
                        } else {
                            // This toast also runs when the view is detached, because the else
                            // branch covers both a null view and a non-200 code.
                            ToastUtil.show(result.getMsg());
                        }
                    }
                    @Override
                    protected void handleHttpExceptionResponse(CommonErrRes commonErrRes) {
                        super.handleHttpExceptionResponse(commonErrRes);
                        mView.hidePromptDialog();
                        if (commonErrRes != null) {
                            ToastUtil.show(commonErrRes.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getCityInfo() {
        addHttpSubscribe(getBusinessCenterApi().getCityInfo(), new CommonSubscriber<RespResult<CityBean>>() {
            @Override
            public void onNext(RespResult<CityBean> instance) {
                if (mView == null) {
                    return;
                }
                // On a non-200 code the view still gets a callback, with null, so cityInfoResult
                // must accept null; the server message is toasted too. This path does not hide the
                // prompt dialog.
                if (instance.getCode() == 200) {
                    mView.cityInfoResult(instance.get());
                } else {
                    mView.cityInfoResult(null);
                    ToastUtil.show(instance.getMsg());
                }
            }
            @Override
            protected void
            handleHttpExceptionResponse(CommonErrRes commonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes);
                mView.hidePromptDialog();
                if (commonErrRes != null) {
                    ToastUtil.show(commonErrRes.getMsg());
                }
            }
        });
    }

    @Override
    public void requestRecharge() {
        addHttpSubscribe(getBusinessCenterApi().getUserRechargeInfo(), new CommonSubscriber<RespResult<UserRechargedBean>>() {
            @Override
            public void onNext(RespResult<UserRechargedBean> instance) {
                if (mView == null) {
                    return;
                }
                mView.hidePromptDialog();
                if (instance.getCode() == 200) {
                    // Only the boolean recharge flag is passed on; a non-200 code sends nothing to
                    // the view beyond the hidden dialog.
                    mView.rechargeResult(instance.get().isIs_recharge());
                }
            }
            @Override
            public void onError(Throwable t) {
                if (mView == null) {
                    return;
                }
                mView.hidePromptDialog();
            }
            @Override
            protected void
            handleHttpExceptionResponse(CommonErrRes commonErrRes) {
                // An error body both hides the dialog and toasts its message, unlike onError.
                super.handleHttpExceptionResponse(commonErrRes);
                if (mView == null) {
                    return;
                }
                mView.hidePromptDialog();
                if (commonErrRes != null) {
                    ToastUtil.show(commonErrRes.getMsg());
                }
            }
        });
    }
}
