/*
 * Declares the two sides of password login: the presenter takes credentials, and the view receives
 * its results.
 */
package com.fenreren.cloud.app.quicklogin.passwordlogin;

import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;

/**
 * 密码登录
 */

public interface PasswordLoginContract {

    interface Presenter extends BasePresenter {
        void doLogin(String account, String password);
    }

    interface View extends BaseView<Presenter> {

        /**
         * Only true is passed by the presenter shown here.
         */
        void onLoginSuccess(boolean success);

        void showTipMsg(String msg, int type, int time);

        boolean isActive();
    }
}
