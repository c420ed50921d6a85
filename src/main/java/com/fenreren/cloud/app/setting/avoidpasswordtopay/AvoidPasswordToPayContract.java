/*
 * Pairs the password-free payment screen with its presenter: the screen calls the three presenter
 * requests, and the presenter answers through the three view methods.
 */
package com.fenreren.cloud.app.setting.avoidpasswordtopay;

import com.fenreren.cloud.core.viewmodule.ILoadingView;

public interface AvoidPasswordToPayContract {

    interface View extends ILoadingView {
        /**
         * Receives the signed state from the status query; a failed query also calls this, with
         * false.
         */
        void isAliPayPasswordAvoid(boolean isAvoid);
        /**
         * Called just before the Alipay authorization screen opens.
         */
        void leaveApp();
        void doAvoidResult();//免密解约结果
    }


    interface Presenter {
        /**
         * 查询支付宝免密支付状态
         */
        void checkAliPayAvoidPassword();

        /**
         * 退订支付宝免密支付
         */
        void doAvoidPasswordTermination();

        /**
         * 开通支付宝免密支付服务
         */
        void getAliAvoidPasswordParams();

    }

}
