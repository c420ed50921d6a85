/*
 * Defines both sides of the password-reset screen: the view reports code-sending, tip and login
 * results and whether it is still usable, and the presenter sends codes and sets the new password.
 */
package com.fenreren.cloud.app.quicklogin.resetpassword;

import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;

public interface ResetPasswordContract {
    interface View extends BaseView<Presenter> {
        void onSendVerificationCode(boolean isSuccess, String message);

        void showTipMsg(String msg, int iconType, int flag);

        void onLoginSuccess(boolean isSuccess);

        boolean isActive();
    }

    interface Presenter extends BasePresenter {

        void doSendVerification(String phoneNumber);

        void setPassword(String phoneNumber, String password, String verificationCode);
    }
}
