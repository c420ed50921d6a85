/*
 * Sends an SMS or voice verification code for a phone number, and handles logins for a view, in
 * two steps. sendVerificationCode saves the login/voice flags, the number and the message in
 * fields, then asks only for an image code. The image-code listener later reads those saved fields
 * to pick the SMS or voice endpoint and the "yzm_login" or "yzm_mobile_check" type. When the
 * server asks for a captcha, a VerificationCodeDialog is shown first. SMS, voice and login results
 * go to separate view callbacks, and onDestroy cancels the stored calls.
 */
package com.fenreren.cloud.app.quicklogin.sendtheverificationcode;

import android.app.Activity;

import com.evvovia.base.components.AppInfo;
import com.fenreren.cloud.api.listener.OnGetImgCodeListener;
import com.fenreren.cloud.api.listener.OnGetVerificationCodeListener;
import com.fenreren.cloud.api.listener.OnOneKeyLoginListener;
import com.fenreren.cloud.api.login.LoginApi;
import com.fenreren.cloud.api.verificationcode.VerificationApi;
import com.fenreren.cloud.core.dialog.VerificationCodeDialog;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.data.io.login.OneKeyLoginRes;
import com.fenreren.cloud.mode.LoginMode;
import com.fenreren.cloud.wiget.dialog.OneBtnDialog;

import retrofit2.Call;

public class SendTheVerificationPresenter implements SendTheVerificationContract.Presenter {

    /**
     * Receives every result; the constructor registers this presenter with it through setPresenter
     * before any request can start.
     */
    private final SendTheVerificationContract.View mView;

    private final VerificationApi mVerificationApi;
    private final LoginApi mLoginApi;

    /**
     * Handles of requests in flight, kept so onDestroy can cancel them; each new request of a kind
     * overwrites the previous handle, so only the latest one per kind is cancellable.
     */
    private Call mGetImgCodeCall;
    private Call mGetVerifyCodeCall;
    private Call mVerificationCodeLoginCall;
    private Call mGetVoiceVerifyCodeCall;

    /**
     * Non-final so onDestroy can drop them.
     */
    private OnGetImgCodeListener mOnGetImgCodeListener;
    private OnGetVerificationCodeListener mOnGetVerificationCodeListener;
    private OnOneKeyLoginListener mVerificationCodeLoginListener;
    private final OnGetVerificationCodeListener mOnGetVoiceVerificationCodeListener;

    /**
     * Written by sendVerificationCode and read later by the asynchronous image-code callbacks, so
     * a second send before the first callback arrives changes what the first callback sends.
     */
    private String mPhoneNumber;
    private boolean isVoiceVerifyCode;
    private String mMsg;
    private boolean isLogin;

    public SendTheVerificationPresenter(SendTheVerificationContract.View view) {
        mView = view;
        mView.setPresenter(this);

        mVerificationApi = new VerificationApi();
        mLoginApi = new LoginApi();

        mOnGetImgCodeListener = new OnGetImgCodeListener() {

            @Override
            public void onGetImgCode(String code) {
                // Example: isLogin true gives "yzm_login", false gives "yzm_mobile_check"; the
                // same mapping is repeated in the dialog callback and in sendVerificationCode.
                String type = isLogin ? "yzm_login" : "yzm_mobile_check";
                if (isLogin) {
                    // In login mode the SMS request carries no message and the voice request
                    // passes an empty string; only mobile-check mode forwards mMsg here.
                    if (isVoiceVerifyCode) {
                        mGetVoiceVerifyCodeCall = mVerificationApi.doGetVoiceVerificationCode(
                                mPhoneNumber, type, code, "", mOnGetVoiceVerificationCodeListener);
                    } else {
                        mGetVerifyCodeCall = mVerificationApi.doGetVerificationCode(
                                mPhoneNumber, type, code, mOnGetVerificationCodeListener);
                    }
                } else {
                    if (isVoiceVerifyCode) {
                        mGetVoiceVerifyCodeCall = mVerificationApi.doGetVoiceVerificationCode(
                                mPhoneNumber, type, code, mMsg, mOnGetVoiceVerificationCodeListener);
                    } else {
                        mGetVerifyCodeCall = mVerificationApi.doGetVerificationCode(
                                mPhoneNumber, type, code, mMsg, mOnGetVerificationCodeListener);
                    }
                }

            }

            @Override
            public void onShowVerificationDialog(final String verificationCode) {
                // If the view is gone, no dialog is shown and no code request follows.
                if (!mView.isActive()) return;
                // The view's context must be an Activity or this cast throws.
                final VerificationCodeDialog dialog = new VerificationCodeDialog((Activity) mView.getContext());
                dialog.setOnVerificationListener(new VerificationCodeDialog.OnVerificationListener() {

                    @Override
                    public void onVerificationSuccess(boolean isSuccess) {
                        // On a failed check nothing is sent and the dialog is left as it is.
                        if (isSuccess) {
                            dialog.dismiss();
                            String type = isLogin ? "yzm_login" : "yzm_mobile_check";
                                if (isLogin) {
                                    // The request is the same as in onGetImgCode, except that the
                                    // captcha result replaces the image code and voice requests
                                    // pass mMsg in both modes.
                                    if (isVoiceVerifyCode) {
                                        mGetVoiceVerifyCodeCall = mVerificationApi.doGetVoiceVerificationCode(
                                                mPhoneNumber, type, verificationCode, mMsg, mOnGetVoiceVerificationCodeListener);
                                    } else {
                                        mGetVerifyCodeCall = mVerificationApi.doGetVerificationCode(
                                                mPhoneNumber, type, verificationCode, mOnGetVerificationCodeListener);
                                    }
                                } else {
                                    if (isVoiceVerifyCode) {
                                        mGetVoiceVerifyCodeCall = mVerificationApi.doGetVoiceVerificationCode(
                                                mPhoneNumber, type, verificationCode, mMsg, mOnGetVoiceVerificationCodeListener);
                                    } else {
                                        mGetVerifyCodeCall = mVerificationApi.doGetVerificationCode(
                                                mPhoneNumber, type, verificationCode, mMsg, mOnGetVerificationCodeListener);
                                    }
                                }
                        }

                    }

                });
                dialog.show();
            }

            @Override
            public void onFaild(String msg) {
                // An image-code failure is always reported through the SMS callback, even when a
                // voice code was requested.
                mView.onSendVerificationCode(false, msg);
            }

        };

        mOnGetVerificationCodeListener = new OnGetVerificationCodeListener() {
            @Override
            public void onGetVerificationSuccess(String mobile) {
                // Forwarded without an isActive check, so the view must cope with being called
                // after it is detached.
                mView.onSendVerificationCode(true, mobile);
            }

            @Override
            public void onGetVerificationFailed(int errno, String msg) {
                mView.onSendVerificationCode(false, msg);
            }
        };

        mVerificationCodeLoginListener = new OnOneKeyLoginListener() {
            @Override
            public void onOneKeyLoginSuccess(OneKeyLoginRes res) {
                // Login results are dropped once the view is inactive.
                if (!mView.isActive()) return;
                mView.onVerificationCodeLogin(true, res, "");
            }

            @Override
            public void onOneKeyLoginFailed(String msg) {
                if (!mView.isActive()) return;
                mView.onVerificationCodeLogin(false, null, msg);
            }
        };

        // Kept apart from the SMS listener so the view can tell voice results from SMS results.
        mOnGetVoiceVerificationCodeListener = new OnGetVerificationCodeListener() {

            @Override
            public void onGetVerificationSuccess(String mobile) {
                mView.onSendVoiceVerificationCode(true, mobile);
            }

            @Override
            public void onGetVerificationFailed(int errno, String msg) {
                mView.onSendVoiceVerificationCode(false, msg);
            }
        };
    }

    @Override
    public void sendVerificationCode(boolean isLogin, boolean isVoiceVerifyCode, String phoneNumber, String msg) {
        this.isLogin = isLogin;
        this.isVoiceVerifyCode = isVoiceVerifyCode;
        this.mPhoneNumber = phoneNumber;
        this.mMsg = msg;
 
        String type = isLogin ? "yzm_login" : "yzm_mobile_check";
        // The first network step is always the image-code request; the actual code is requested
        // only from its callback.
        mGetImgCodeCall = mVerificationApi.doGetImgCode(phoneNumber, type, mOnGetImgCodeListener);
    }

    @Override
    public void login(String mobile, String zone_code) {
        mLoginApi.doVerificationCodeLogin(mobile, zone_code, mVerificationCodeLoginListener);
    }

    @Override
    public void doLogin(String account, String password) {
        // Callback type codes: 1 shows msg as a tip, 3 shows it in a one-button dialog, 2 reports
        // success, and any other value only hides the loading indicator.
        LoginMode.login(AppInfo.getContext(), account, password, new LoginMode.LoginCallBack() {
            @Override
            public void onResult(int type, String msg) {
                if (!mView.isActive()) return;
                mView.hideloading();
                if (type == 1) {
                    mView.showTipMsg(msg, 2, -1);
                } else if (type == 3) {
                    OneBtnDialog.show(mView.getContext(), msg);
                } else if(type == 2) {
                    mView.onLoginSuccess(true);
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return mView;
    }

    @Override
    public void onDestroy() {
        // Each stored call is cancelled only if a request of that kind was ever started.
        if (mGetImgCodeCall != null) {
            mGetImgCodeCall.cancel();
        }
        if (mGetVerifyCodeCall != null) {
            mGetVerifyCodeCall.cancel();
        }
        if (mVerificationCodeLoginCall != null) {
            mVerificationCodeLoginCall.cancel();
        }
        if (mGetVoiceVerifyCodeCall != null) {
            mGetVoiceVerifyCodeCall.cancel();
        }
        // Drops these listener references; the voice listener is final and is kept.
        if (mVerificationCodeLoginListener != null) {
            mVerificationCodeLoginListener = null;
        }
        if (mOnGetImgCodeListener != null) {
            mOnGetImgCodeListener = null;
        }
        if (mOnGetVerificationCodeListener != null) {
            mOnGetVerificationCodeListener = null;
        }
    }

    /**
     * Does nothing; work starts only when the view calls sendVerificationCode, login or doLogin.
     */
    @Override
    public void start() {

    }
}
