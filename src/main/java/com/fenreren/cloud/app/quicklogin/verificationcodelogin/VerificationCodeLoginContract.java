/*
 * Pairs a phone-entry view with its presenter: the presenter checks or verifies a number, and the
 * view either starts verification or receives a success or failure message.
 */
package com.fenreren.cloud.app.quicklogin.verificationcodelogin;

import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;

public interface VerificationCodeLoginContract {

    interface View extends BaseView<Presenter> {

        void startVerification(String phoneNumber);

        void onVerificationSuccess(boolean isSuccess, String msg);

        boolean isActive();

    }

    interface Presenter extends BasePresenter {

        void checkPhoneNumber(String phoneNumber);

        void doVerificationPhoneNumber(String phoneNumber);

    }


}
