/*
 * Pairs the fixed-IP debug screen's view and presenter through the base MVP interfaces; neither
 * interface adds methods.
 */
package com.fenreren.cloud.app.debug;

import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;

public interface UseFixedIpContract {

    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {


    }
}
