/*
 * Drives the reset flow over VerificationApi through a chain of listeners built once in the
 * constructor. Sending a code first requests an image code; its listener then either requests the
 * SMS code directly or shows a VerificationCodeDialog and requests the code after the dialog
 * succeeds. Setting a password calls doSetNewPwd, whose success passes its returned map to
 * doResetPwd, whose success stores the password and logs in automatically. mPhoneNumber is shared
 * state set by each public call and read by later listeners, and each Call is kept so that
 * onDestroy can cancel it.
 */
package com.fenreren.cloud.app.quicklogin.resetpassword;

import android.app.Activity;

import com.evvovia.base.components.AppInfo;
import com.fenreren.cloud.api.listener.OnGetImgCodeListener;
import com.fenreren.cloud.api.listener.OnGetVerificationCodeListener;
import com.fenreren.cloud.api.listener.OnResetPwdListener;
import com.fenreren.cloud.api.listener.OnSetNewPwdListener;
import com.fenreren.cloud.api.verificationcode.VerificationApi;
import com.fenreren.cloud.core.dialog.VerificationCodeDialog;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.mode.LoginMode;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.dialog.OneBtnDialog;

import java.util.HashMap;

import retrofit2.Call;

public class ResetPasswordPresenter implements ResetPasswordContract.Presenter {

    private final ResetPasswordContract.View mView;
    private final VerificationApi mVerificationApi;
    private OnGetImgCodeListener mOnGetImgCodeListener;
    private OnGetVerificationCodeListener mOnGetVerificationCodeListener;
    private OnSetNewPwdListener mOnSetNewPwdListener;
    private OnResetPwdListener mOnResetPwdListener;
    /**
     * Number from the latest doSendVerification or setPassword call; the image-code listener reads
     * it when it requests the SMS code.
     */
    private String mPhoneNumber;
    /**
     * Handles of in-flight requests; each holds the latest call of its kind and is cancelled in
     * onDestroy.
     */
    private Call mResetPwdCall;
    private Call mGetVerifyCodeCall;
    private Call mGetImgCodeCall;
    private Call mVerificationPasswordCall;

    public ResetPasswordPresenter(ResetPasswordContract.View view) {
        mView = view;
        // Registers itself with the view inside the constructor, which is how the fragment gets
        // its presenter.
        mView.setPresenter(this);
        mVerificationApi = new VerificationApi();

        // The image-code listener reads mOnGetVerificationCodeListener through the field when it
        // fires, so it gets the instance assigned below.
        mOnGetImgCodeListener = new OnGetImgCodeListener() {
            @Override
            public void onGetImgCode(String verificationCode) {
                // Path without the dialog: the image-code result goes straight into the SMS
                // request with the yzm_pwd argument.
                mGetVerifyCodeCall = mVerificationApi.doGetVerificationCode(mPhoneNumber, "yzm_pwd", verificationCode, mOnGetVerificationCodeListener);
            }

            @Override
            public void onShowVerificationDialog(String imgUrl) {
                if (!mView.isActive()) {
                    return;
                }
                // Casts the view's context to Activity, so the view must be hosted by an Activity.
                VerificationCodeDialog dialog = new VerificationCodeDialog((Activity) mView.getContext());
                dialog.setOnVerificationListener(new VerificationCodeDialog.OnVerificationListener() {
                    @Override
                    public void onVerificationSuccess(boolean isSuccess) {
                        if (isSuccess) {
                            dialog.dismiss();
                            // After the dialog reports success, it is dismissed and the SMS
                            // request is sent with the imgUrl this callback received.
                            mGetVerifyCodeCall = mVerificationApi.doGetVerificationCode(mPhoneNumber, "yzm_pwd", imgUrl, mOnGetVerificationCodeListener);
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onFaild(String message) {
                if (!mView.isActive()) {
                    return;
                }
                // Failures hide the loading overlay and report false, which makes the send label
                // clickable again in the fragment.
                mView.hideloading();
                mView.onSendVerificationCode(false, message);
            }
        };

        mOnGetVerificationCodeListener = new OnGetVerificationCodeListener() {
            @Override
            public void onGetVerificationSuccess(String message) {
                if (!mView.isActive()) {
                    return;
                }
                // Success does not hide loading here; the fragment's onSendVerificationCode does
                // that.
                mView.onSendVerificationCode(true, message);
            }

            @Override
            public void onGetVerificationFailed(int failureType, String message) {
                if (!mView.isActive()) {
                    return;
                }
                mView.hideloading();
                mView.onSendVerificationCode(false, message);
            }
        };

        mOnSetNewPwdListener = new OnSetNewPwdListener() {
            @Override
            public void onSetNewPwdSuccess(HashMap<String, String> info) {
                // The first step of setting the password succeeded; its result map is passed on to
                // doResetPwd, and no view is touched here.
                mResetPwdCall = mVerificationApi.doResetPwd(info, mOnResetPwdListener);
            }

            @Override
            public void onSetNewPwdFaild(String message) {
                if (!mView.isActive()) {
                    return;
                }
                mView.hideloading();
                mView.showTipMsg(message, 2, -1);
            }
        };

        mOnResetPwdListener = new OnResetPwdListener() {
            @Override
            public void onSetNewPwdSuccess(String phone, String password) {
                if (!mView.isActive()) {
                    return;
                }
                // Stores the new password through SPUtils under the key UserPsw before logging in
                // with it.
                SPUtils.put(mView.getContext(), "UserPsw", password);
                doAutoLogin(phone, password);
            }

            @Override
            public void onSetNewPwdFaild(String message) {
                if (!mView.isActive()) {
                    return;
                }
                mView.hideloading();
                mView.showTipMsg(message, 2, -1);
            }
        };
    }

    /**
     * Logs in with the new credentials using the AppInfo context; the result code picks the
     * reaction: 1 shows a tip, 3 shows a one-button dialog, 2 reports success, and any other code
     * only hides loading.
     */
    private void doAutoLogin(String phone, String password) {
        LoginMode.login(AppInfo.getContext(), phone, password, new LoginMode.LoginCallBack() {
            @Override
            public void onResult(int code, String msg) {
                if (!mView.isActive()) {
                    return;
                }
                mView.hideloading();
                if (code == 1) {
                    mView.showTipMsg(msg, 2, -1);
                } else if (code == 3) {
                    OneBtnDialog.show(mView.getContext(), msg);
                } else if (code == 2) {
                    mView.onLoginSuccess(true);
                }
            }
        });
    }

    @Override
    public void setPassword(String phone, String password, String verificationCode) {
        // Saves the phone number for the listener chain, shows loading, then starts the first of
        // the two password requests.
        mPhoneNumber = phone;
        mView.showloading("");
        mVerificationPasswordCall = mVerificationApi.doSetNewPwd(mPhoneNumber, password, verificationCode, mOnSetNewPwdListener);
    }

    @Override
    public void doSendVerification(String phone) {
        mPhoneNumber = phone;
        mView.showloading("");
        // The image-code request passes pwd, while the SMS request that follows passes yzm_pwd.
        mGetImgCodeCall = mVerificationApi.doGetImgCode(phone, "pwd", mOnGetImgCodeListener);
    }

    @Override
    public BaseView getView() {
        return mView;
    }

    @Override
    public void onDestroy() {
        // Cancels each request still held, then nulls the listener fields that the chain reads
        // when it sends its next request.
        if (mGetImgCodeCall != null) {
            mGetImgCodeCall.cancel();
        }
        if (mGetVerifyCodeCall != null) {
            mGetVerifyCodeCall.cancel();
        }
        if (mVerificationPasswordCall != null) {
            mVerificationPasswordCall.cancel();
        }
        if (mResetPwdCall != null) {
            mResetPwdCall.cancel();
        }
        if (null != mOnResetPwdListener) {
            mOnResetPwdListener = null;
        }
        if (null != mOnGetImgCodeListener) {
            mOnGetImgCodeListener = null;
        }
        if (null != mOnGetVerificationCodeListener) {
            mOnGetVerificationCodeListener = null;
        }
        if (null != mOnSetNewPwdListener) {
            mOnSetNewPwdListener = null;
        }
    }


    /**
     * Does nothing; the fragment calls it right after construction and then sends the first code
     * itself.
     */
    @Override
    public void start() {

    }
}
