/*
 * Defines the calls between the cancellation form screen and its presenter. The view extends
 * ILoadingView and gets one callback for each of the four presenter requests. In the form
 * fragment, the URL list given to uploadResult is joined into the order_img field of the map that
 * submitCancellation later sends.
 */
package com.fenreren.cloud.app.cancellationaccount.contract;

import com.fenreren.cloud.app.cancellationaccount.bean.CancellationSubmitBean;
import com.fenreren.cloud.app.cancellationaccount.bean.CityBean;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 账号注销填写信息
 */
public interface CancellationInputContract {

    interface View extends ILoadingView {
        /**
         * 上传图片
         */
        void uploadResult(List<String> list);

        /**
         * 提交注销
         */
        void submitResult(CancellationSubmitBean bean);

        /**
         * 获取城市
         */
        void cityInfoResult(CityBean bean);

        /**
         * Receives whether the account has a recharge record; the form uses it to show the
         * recharge section and to require order images.
         */
        void rechargeResult(boolean isRecharge);
    }

    interface Presenter {
        /**
         * 上传图片
         */
        void uploadImages(List<File> files);

        /**
         * 提交注销
         */
        void submitCancellation(Map<String, String> map);

        /**
         * 获取城市
         */
        void getCityInfo();

        /**
         * 是否充值
         */
        void requestRecharge();

    }

}
