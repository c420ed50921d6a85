/*
 * Declares both sides of the account-safety screen. The View extends ILoadingView and receives
 * results for binding info, WeChat user info, cancellation and replacement records, bind and
 * unbind outcomes, and tip messages. The Presenter starts each of these requests, and its results
 * come back through the matching View callbacks.
 */
package com.fenreren.cloud.app.accountbinding;

import com.fenreren.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.fenreren.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.fenreren.cloud.bean.UserInfo;
import com.fenreren.cloud.core.viewmodule.ILoadingView;
import com.fenreren.cloud.data.io.login.QQOrWechatBindReq;
import com.fenreren.cloud.data.io.login.WechatUserInfoRes;

public interface AccountSafeContract {
    interface View extends ILoadingView {

        void setAccountBindingInfo(UserInfo accountBinding);

        /**
         * In AccountSafePresenter, res is null when success is false, and msg then carries the
         * failure text.
         */
        void onGetWechatUserInfo(boolean success, WechatUserInfoRes res, String msg);

        /**
         * Called by AccountSafePresenter only when the record request returns code 200.
         */
        void cancellationResult(CancellationApplicationBean result);

        /**
         * Called by AccountSafePresenter only when the record request returns code 200.
         */
        void replacementResult(ReplacePhoneRecord record);

        /**
         * 绑定结果
         */
        void setBindRes(String userId, boolean success, String msg);

        /**
         * 解除绑定结果
         */
        void setUnBindRes(String userId, boolean success, String msg);

        void showTipMsg(String error, int type, int priority);


    }

    /**
     * In AccountSafePresenter each method starts an asynchronous request and returns at once; the
     * outcome arrives later through the View.
     */
    interface Presenter {

        void getAcountBindingInfo(final String uname, String pwd, String mEtCaptcha,boolean isSetPwd);


        /**
         * 绑定
         */
        void bindQQOrWechat( String platform, String wechatOpenId,
                           String relationId, QQOrWechatBindReq bindReq);


        /**
         * 解绑
         */
        void unBindQQOrWechat( String platform, String wechatOpenId,
                             String relationId);


        /**
         * 获取微信用户信息
         * @param code
         */
        void doGetWechatUserInfo(String code);

       //查询注销申请列表
        void getCancellationRecord();

        //查询更换记录
        void getReplacementRecord();


    }
}
