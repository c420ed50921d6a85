/*
 * Presenter that runs the three password-free payment requests through addHttpSubscribe and sends
 * each result back to the view. Every callback returns at once when mView is null, so a response
 * that arrives after the view is gone changes nothing. A status result with code 200 passes the
 * server's secret_pay flag on, and any other result reports not signed. A signing-parameters
 * result calls leaveApp and then opens Alipay's authorization task, and a termination result with
 * code 200 calls doAvoidResult. On failure a toast shows the server message, or a fixed retry text
 * when the message is empty.
 */
package com.fenreren.cloud.app.setting.avoidpasswordtopay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.sdk.app.OpenAuthTask;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.fenreren.cloud.bean.AliPayAvoidPasswordBean;
import com.fenreren.cloud.bean.AliPayAvoidPasswordParams;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.net.response.CommonErrRes;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AvoidPasswordToPayPresenter extends RxPresenter<AvoidPasswordToPayContract.View> implements AvoidPasswordToPayContract.Presenter {

    @Override
    public void checkAliPayAvoidPassword() {
        addHttpSubscribe(getBusinessCenterApi().checkAliPayAvoidPassword(), new CommonSubscriber<RespResult<AliPayAvoidPasswordBean>>() {
            @Override
            public void onNext(RespResult<AliPayAvoidPasswordBean> objectRespResult) {
                if (mView == null) {
                    return;
                }
                // A null result or any code other than 200 is shown as not signed, so the box
                // never keeps an older checked state after a failed query.
                if (objectRespResult != null && objectRespResult.getCode() == 200) {
                    mView.isAliPayPasswordAvoid(objectRespResult.get().getSecret_pay());
                } else {
                    mView.isAliPayPasswordAvoid(false);
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes commonErrorRes) {
                super.handleHttpExceptionResponse(commonErrorRes);
                if (mView == null) {
                    return;
                }
                // An empty server message is replaced by the fixed retry text.
                ToastUtil.show(StringUtil.isEmpty(commonErrorRes.getMsg()) ? "请求失败，稍后重试" : commonErrorRes.getMsg());
            }

        });
    }

    //退订支付宝免密支付
    @Override
    public void doAvoidPasswordTermination() {
        addHttpSubscribe(getBusinessCenterApi().doAvoidPasswordTermination(), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                if (mView == null) {
                    return;
                }
                if (objectRespResult != null && objectRespResult.getCode() == 200) {
                    mView.doAvoidResult();
                } else {
                    // A null result still gets the retry toast, so the user always sees an outcome
                    // for a failed termination.
                    if (objectRespResult != null) {
                        ToastUtil.show(StringUtil.isEmpty(objectRespResult.getMsg()) ? "请求失败，稍后重试" : objectRespResult.getMsg());
                    } else {
                        ToastUtil.show("请求失败，稍后重试");
                    }
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes commonErrorRes) {
                super.handleHttpExceptionResponse(commonErrorRes);
                if (mView == null) {
                    return;
                }
                // Unlike the other two requests, this handler checks the error object for null
                // before reading its message.
                if (commonErrorRes != null) {
                    ToastUtil.show(StringUtil.isEmpty(commonErrorRes.getMsg()) ? "请求失败，稍后重试" : commonErrorRes.getMsg());
                }
            }
        });
    }

    @Override
    public void getAliAvoidPasswordParams() {
        addHttpSubscribe(getBusinessCenterApi().getAliPayAvoidPasswordParams(), new CommonSubscriber<RespResult<AliPayAvoidPasswordParams>>() {
            @Override
            public void onNext(RespResult<AliPayAvoidPasswordParams> aliPayAvoidPasswordParamsRespResult) {
                if (mView == null) {
                    return;
                }
                if (aliPayAvoidPasswordParamsRespResult != null && aliPayAvoidPasswordParamsRespResult.getCode() == 200) {
                    // The server-signed parameter string goes under the key sign_params in the map
                    // handed to the authorization task.
                    Map<String, String> params = new HashMap<>(1);
                    params.put("sign_params", aliPayAvoidPasswordParamsRespResult.get().getParams());
                    // This must come before execute, so the flag is already set when the activity
                    // resumes from Alipay and the status query reports the result with a toast.
                    mView.leaveApp();
                    // The cast only works while the view is AvoidPasswordToPayActivity.
                    OpenAuthTask task = new OpenAuthTask((AvoidPasswordToPayActivity) mView.getContext());
                    // The signing outcome reaches the screen through the status query that
                    // onResume runs on return, not through this callback.
                    task.execute("", OpenAuthTask.BizType.Deduct, params, new OpenAuthTask.Callback() {
                        @Override
                        public void onResult(int code, String msg, Bundle bundle) {

                        }
                    }, false);
                } else {
                    if (aliPayAvoidPasswordParamsRespResult != null) {
                        ToastUtil.show(StringUtil.isEmpty(aliPayAvoidPasswordParamsRespResult.getMsg()) ? "请求失败，稍后重试" : aliPayAvoidPasswordParamsRespResult.getMsg());
                    } else {
                        ToastUtil.show("请求失败，稍后重试");
                    }
                }
            }

            @Override
            protected void handleHttpExceptionResponse(CommonErrRes commonErrorRes) {
                super.handleHttpExceptionResponse(commonErrorRes);
                if (mView == null) {
                    return;
                }
                ToastUtil.show(StringUtil.isEmpty(commonErrorRes.getMsg()) ? "请求失败，稍后重试" : commonErrorRes.getMsg());
            }
        });
    }

    /**
     * Opens a VIEW intent for the given URI only when the string is non-empty and contains
     * "alipay"; any other input does nothing.
     */
    private void startZfb(String protocol) {
        if (!StringUtil.isEmpty(protocol) && protocol.contains("alipay")) {
            mView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(protocol)));
        }
    }
}
