/*
 * Declares the view and presenter roles for the account assistant; the presenter adds a check that
 * its view is still reachable.
 */
package com.fenreren.cloud.app.accountassistant;

import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;

/**
 * Used  账号助手 mvp接口
 */
public interface AccountAssistantContract {

     interface  View extends BaseView<Presenter> {

     }

    interface  Presenter extends BasePresenter {

        boolean isViewNotNull();
    }
}
