/*
 * Declares a conversion: the Presenter takes an int amount, and the View gets an int result code.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;

/**
 * 钻石兑换金钻
 */
public interface ConvertMoneyContract {
    interface View extends BaseView {
        void convertResult(int code);
    }

    interface Presenter {
        void convertMoney(int money);
    }
}
