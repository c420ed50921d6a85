package com.fenreren.cloud.app.changepwd;

import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;

import java.util.Map;

public interface ChangePwdContract {

    interface View extends BaseView<Presenter> {
        /**
         * start timing
         */
        void startTimeCountDown();

        /**
         * stop timing
         */
        void cancelTimeCountDown();

        /**
         * 显示提示信息
         *
         * @param s                    string
         * @param defaultStyle         predefined snackbar style
         * @param duration             display duration
         */
        void showTipMsg(String s, int defaultStyle, int duration);

    }

    interface Presenter extends BasePresenter {

        /**
         * get verify code
         * @param phone
         * @param code
         */
        void getVerifyCode(String phone, String code);

        /**
         * set new password
         * @param map param
         */
        void setNewPwd(Map<String, String> map);

    }

}
