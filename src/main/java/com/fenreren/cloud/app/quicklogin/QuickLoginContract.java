/*
 * Pairs the quick-login screen with its presenter: the presenter starts account, one-key, QQ,
 * WeChat, guest and phone-binding requests, and the view receives their results and shows tips.
 */
package com.fenreren.cloud.app.quicklogin;

import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.data.io.login.DlLoginReq;
import com.fenreren.cloud.data.io.login.QQUserInfoRes;
import com.fenreren.cloud.data.io.login.WechatUserInfoRes;

public interface QuickLoginContract {

    interface View extends BaseView<Presenter> {


        boolean isActive();

        /**
         * The presenter passes true only when the account login check returns code 2, and false
         * with a message for each failure.
         */
        void onLoginSuccess(boolean isPasswordLogin, String msg);

        void onQQLogin(boolean success, QQUserInfoRes qqUserInfoRes, String errMsg);

        void onLoginQQORWechat(String type, String nickName, String headImgUrl, String uniqueId);

        void onGetWechatUserInfo(boolean success, WechatUserInfoRes res, String msg);

        /**
         * type is a login type string, for example "4" when an account login is refused until a
         * phone number is bound.
         */
        void onBindPhoneNumber(String type);

        void onCheckBindFailed(String errmsg);

        /**
         * code is the server result code, or 1 when the request failed with no server response.
         */
        void onQQOrWechatLoginFailed(int code, String msg);

        void showTipMsg(String msg, int alertType, int tipType);

    }

    interface Presenter extends BasePresenter {


        void doGetWechatUserInfo(String wechatLoginCode);

        void doPasswordLogin(String mobile, String pwd);

        void doAlicomLogin(String token, String requestId);

        void checkBindPhoneNumeber(String type, String uniqueId);

        void doQQOrWechatLogin(String jsonStr);

        void doDlLogin(DlLoginReq req);

        void createTouristsUser();
    }

}
