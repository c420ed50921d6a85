/*
 * Declares the bind-phone screen's view and presenter pair. The presenter receives a phone number,
 * a code and the bind-mode flag from either button, and the view exposes countdown control, focus,
 * mode refresh and tip messages.
 */
package com.fenreren.cloud.app.bindphone;

import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;

public interface BindPhoneNumContract {


    interface View extends BaseView<Presenter> {

        void cancelTimeCountDown();
            
        void startTimeCountDown();

        void verifyCodeRequestFocus();

        /**
         * isFirstPage selects bind mode. The activity stores validBindPhoneNum and rejects it as a
         * new number in that mode.
         */
        void refresh(boolean isFirstPage, String validBindPhoneNum);

        void showTipMsg(String msg, int messageType, int duration);
    }

    interface Presenter extends BasePresenter {


        void getVerifyCode(String phoneNum, String verifyCode, boolean isFirstPage);


        void okActionBtnClicked(String phoneNum, String verifyCode, boolean isFirstPage);


        boolean isViewNotNull();
    }
}
