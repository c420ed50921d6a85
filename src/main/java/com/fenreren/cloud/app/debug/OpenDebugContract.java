/*
 * Pairs the debug-mode screen's view, which adds nothing to BaseView, with a presenter that adds
 * one call to submit an activation code.
 */
package com.fenreren.cloud.app.debug;

import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;

public interface OpenDebugContract {
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {
        /**
         * 开启调试模式
         * @param activationCode
         */
        void openDebugMode(String activationCode);
    }
}
