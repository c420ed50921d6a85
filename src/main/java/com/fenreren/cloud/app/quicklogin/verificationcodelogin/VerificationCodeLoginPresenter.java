/*
 * Drives a login-by-SMS-code screen. checkPhoneNumber first asks YunApi for an image code, then
 * passes the msg of that response as the image code to getVerifyCode. When that succeeds, it tells
 * the view to start verification and records when the code was sent. doVerificationPhoneNumber
 * goes through VerificationApi instead, with a listener that hides loading and forwards the result
 * only while the view is active. Both Rx chains live in one CompositeDisposable, and the
 * VerificationApi call is kept, so onDestroy can cancel the call, drop the listener and dispose
 * pending subscriptions.
 */
package com.fenreren.cloud.app.quicklogin.verificationcodelogin;

import com.evvovia.gamestream.core.utils.IdentityManager;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.listener.OnVerificationPasswordListener;
import com.fenreren.cloud.api.verificationcode.VerificationApi;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.api.YunApi;
import com.fenreren.cloud.net.exception.ApiException;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.DLSnackbarUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;

import io.reactivex.disposables.CompositeDisposable;

import retrofit2.Call;

public class VerificationCodeLoginPresenter implements VerificationCodeLoginContract.Presenter {

    private final VerificationCodeLoginContract.View mView;
    private final YunApi mYunApi;
    private OnVerificationPasswordListener mOnVerificationPasswordListener;
    /**
     * Kept only so onDestroy can cancel an in-flight password check; each
     * doVerificationPhoneNumber call overwrites it, so only the latest call is cancelled.
     */
    private Call mVerificationPasswordCall;
    private final VerificationApi mVerificationApi;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public VerificationCodeLoginPresenter(VerificationCodeLoginContract.View view) {
        mYunApi = RetrofitUtil.createApi(YunApi.BASE_URL, YunApi.class);
        mVerificationApi = new VerificationApi();
        mView = view;
        // The presenter registers itself with the view during construction, so the view has its
        // presenter as soon as this object exists.
        mView.setPresenter(this);
        mOnVerificationPasswordListener = new OnVerificationPasswordListener() {
            @Override
            public void onVerificationPasswordSuccess(boolean success, String msg) {
                // The callback can arrive after the screen has gone; checking isActive avoids
                // touching a view that is no longer shown.
                if (!mView.isActive()) {
                    return;
                }
                mView.hideloading();
                mView.onVerificationSuccess(success, msg);
            }
        };
    }


    @Override
    public void doVerificationPhoneNumber(String phoneNumber) {
        // This loading indicator is hidden only by the listener callback above.
        mView.showloading("");
        mVerificationPasswordCall = mVerificationApi.doVerificationPassword(phoneNumber, mOnVerificationPasswordListener);
    }

    @Override
    public void start() {

    }


    @Override
    public void checkPhoneNumber(final String phoneNum) {

        mCompositeDisposable.add(
                RxUtil.addHttpSubscribe(mYunApi.getImgCode("reg", String.valueOf(System.currentTimeMillis()), phoneNum, "yzm_login", IdentityManager.getUniqueId()),
                        new CommonSubscriber<RespResult<Object>>() {
                            @Override
                            public void onNext(RespResult<Object> objectRespResult) {
                                // The msg of the image-code response becomes the imgCode argument
                                // of the SMS request, so the SMS request runs only after the
                                // image-code request succeeds.
                                sendVerificationCode(phoneNum, objectRespResult.getMsg());
                            }

                            @Override
                            public void onError(Throwable t) {
                                handleError(t);
                            }
                        })
        );
    }

    private void sendVerificationCode(final String phoneNum, String imgCode) {
        mCompositeDisposable.add(RxUtil.addHttpSubscribe(mYunApi.getVerifyCode(
                phoneNum, "yzm_login", imgCode, IdentityManager.getUniqueId(), VerificationApi.getAuth()), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> objectRespResult) {
                mView.startVerification(phoneNum);
                // Stores the send time in milliseconds under key_send_sms_code_time in shared
                // preferences.
                SPUtils.put("key_send_sms_code_time", System.currentTimeMillis());
            }

            @Override
            public void onError(Throwable t) {
                handleError(t);
            }
        }));
    }

    private void handleError(Throwable t) {
        // ApiException messages are shown as they are; any other throwable shows the generic
        // server_err string instead.
        if ((t instanceof ApiException)) {
            DLSnackbarUtil.showError(t.getMessage());
        } else {
            DLSnackbarUtil.showError(ResUtil.getS(R.string.server_err));
        }
    }

    @Override
    public BaseView getView() {
        return mView;
    }

    @Override
    public void onDestroy() {
        if (mVerificationPasswordCall != null) {
            mVerificationPasswordCall.cancel();
        }
        if (mOnVerificationPasswordListener != null) {
            mOnVerificationPasswordListener = null;
        }
        // clear disposes every tracked subscription but leaves the container usable.
        mCompositeDisposable.clear();
    }
}
