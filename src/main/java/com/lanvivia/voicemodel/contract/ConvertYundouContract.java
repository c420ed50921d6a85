/*
 * Has the same shape as the money conversion, but the View gets a success flag instead of a code.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;

/**
 * 金钻兑换云豆
 */
public interface ConvertYundouContract {
    interface View extends BaseView {
        void convertResult(boolean isSuccess);
    }

    interface Presenter {
        void convertYundou(int money);
    }
}
