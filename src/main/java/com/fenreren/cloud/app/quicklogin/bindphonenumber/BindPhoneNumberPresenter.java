/*
 * Sends a verification code in two steps: it first requests an image code for the phone number,
 * then requests the verification code with it. The image-code step either continues at once, or
 * first shows a verification dialog and continues only after the dialog reports success. Every
 * outcome goes back to the view through onSendVerificationCode, with -1 as the error code except
 * for failures of the second step. The latest call of each step is kept so that onDestroy can
 * cancel it.
 */
package com.fenreren.cloud.app.quicklogin.bindphonenumber;

import android.app.Activity;

import com.fenreren.cloud.api.listener.OnGetImgCodeListener;
import com.fenreren.cloud.api.listener.OnGetVerificationCodeListener;
import com.fenreren.cloud.api.verificationcode.VerificationApi;
import com.fenreren.cloud.core.dialog.VerificationCodeDialog;
import com.fenreren.cloud.core.mvp.BaseView;

import retrofit2.Call;

public class BindPhoneNumberPresenter implements BindPhoneNumberContract.Presenter {


    private final BindPhoneNumberContract.View mView;
    private final VerificationApi mVerificationApi;
    /**
     * Each new send overwrites these references, so onDestroy can cancel only the most recent call
     * of each step.
     */
    private Call mGetImgCodeCall;
    private Call mGetVerifyCodeCall;
    /**
     * Set by sendVerificationCode and read later by the image-code callbacks to build the second
     * request.
     */
    private String mPhoneNumber;
    private String mMsg;
    private final OnGetImgCodeListener mOnGetImgCodeListener;
    private final OnGetVerificationCodeListener mOnGetVerificationCodeListener;

    BindPhoneNumberPresenter(BindPhoneNumberContract.View view){
        mVerificationApi = new VerificationApi();
       mView = view;
       mView.setPresenter(this);

        mOnGetImgCodeListener = new OnGetImgCodeListener() {
            @Override
            public void onGetImgCode(final String verificationCode) {
                // mOnGetVerificationCodeListener is read when the callback runs, and by then the
                // constructor has assigned it.
                mGetVerifyCodeCall = mVerificationApi.doGetVerificationCode(mPhoneNumber,"yzm_mobile_check",verificationCode,mMsg,mOnGetVerificationCodeListener);
            }

            @Override
            public void onShowVerificationDialog(final String verificationCode) {

                if (!mView.isActive()){
                    return;
                }

                // The cast requires the view's context to be an Activity, or it throws
                // ClassCastException. If the dialog reports failure it stays open and no request
                // is sent.
                final VerificationCodeDialog dialog = new VerificationCodeDialog((Activity) mView.getContext());
                dialog.setOnVerificationListener(new VerificationCodeDialog.OnVerificationListener() {
                    @Override
                    public void onVerificationSuccess(boolean isSuccess) {
                        if (isSuccess){
                            dialog.dismiss();
                            mGetVerifyCodeCall = mVerificationApi.doGetVerificationCode(mPhoneNumber,"yzm_mobile_check",verificationCode,mMsg,mOnGetVerificationCodeListener);
                        }
                    }
                });
                dialog.show();

            }

            @Override
            public void onFaild(String msg) {
                // The pair (false, -1) makes the fragment skip its listener and only show the tip.
                mView.onSendVerificationCode(false,-1,msg);
            }
        };


        mOnGetVerificationCodeListener = new OnGetVerificationCodeListener() {
            @Override
            public void onGetVerificationSuccess(String msg) {
                mView.onSendVerificationCode(true,-1,msg);
            }

            @Override
            public void onGetVerificationFailed(int errCode,String msg) {
                mView.onSendVerificationCode(false,errCode,msg);
            }
        };

    }




    @Override
    public void start() {

    }

    @Override
    public BaseView getView() {
        return mView;
    }

    @Override
    public void onDestroy() {
        if (mGetImgCodeCall!=null){
            mGetImgCodeCall.cancel();
        }
        if (mGetVerifyCodeCall!=null){
            mGetVerifyCodeCall.cancel();
        }
    }

    @Override
    public void sendVerificationCode(String phoneNumber, String msg) {

        mPhoneNumber = phoneNumber;
        mMsg = msg;
        // Loading is shown after the request has started, and the view hides it in
        // onSendVerificationCode.
        mGetImgCodeCall = mVerificationApi.doGetImgCode(mPhoneNumber,"yzm_mobile_check",mOnGetImgCodeListener);
        mView.showloading("");

    }


}
