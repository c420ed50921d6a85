/*
 * Pairs the verification-code view and presenter: the presenter sends codes and logs in, and the
 * view receives each result through a boolean-flagged callback.
 */
package com.fenreren.cloud.app.quicklogin.sendtheverificationcode;

import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.data.io.login.OneKeyLoginRes;

public interface SendTheVerificationContract {

    interface View extends BaseView<Presenter> {

        boolean isActive();

        void onSendVerificationCode(boolean result, String msg);

        void onSendVoiceVerificationCode(boolean result, String msg);

        void onVerificationCodeLogin(boolean result, OneKeyLoginRes res, String msg);

        void onLoginSuccess(boolean result);

        /**
         * Callers in this flow pass tipType 1 for success and 2 for failure, with duration -1.
         */
        void showTipMsg(String msg, int tipType, int duration);
    }

    interface Presenter extends BasePresenter {
        void sendVerificationCode(boolean isLogin, boolean isVoice, String phone, String msg);

        void doLogin(String phone, String pwd);

        /**
         * Checks the code; the reply goes to onVerificationCodeLogin, while doLogin completes with
         * onLoginSuccess.
         */
        void login(String phone, String verificationCode);
    }
}
