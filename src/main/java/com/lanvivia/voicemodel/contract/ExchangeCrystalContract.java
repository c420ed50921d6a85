/*
 * Declares only a View, with one callback that reports whether an exchange succeeded; there is no
 * Presenter.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;

/**
 * 兑换金钻成功
 */
public interface ExchangeCrystalContract {
    interface View extends BaseView {
        void ExchangeResult(boolean isSuccess);
    }
}
