/*
 * Pairs the editor's view and presenter contracts; the presenter only adds a check that its view
 * is still alive.
 */
package com.fenreren.cloud.app.vkeyboard;

import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;

/**
 *  @描述： 虚拟键盘编辑
 */

public interface VKeyboardEditConstract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

        boolean isViewNotNull();
    }
}
