/*
 * Pairs a view that reports whether it is still active and receives the result of sending a code
 * with a presenter that sends a verification code for a phone number.
 */
package com.fenreren.cloud.app.quicklogin.bindphonenumber;

import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;

public interface BindPhoneNumberContract {
    interface View extends BaseView<Presenter>{

        boolean isActive();

        void onSendVerificationCode(boolean isSuccess,int errCode,String msg);

    }


    interface Presenter extends BasePresenter{

        void sendVerificationCode(String phoneNumber,String nickName);

    }
}
