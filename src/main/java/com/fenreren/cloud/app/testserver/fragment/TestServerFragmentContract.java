/*
 * Declares the two-way contract: the view can move its selection to a position, and the presenter
 * sends a chosen line with its list position and reports whether its view still exists.
 */
package com.fenreren.cloud.app.testserver.fragment;

import com.fenreren.cloud.app.testserver.bean.SelectedIdcData;
import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;

public class TestServerFragmentContract {
    interface View extends BaseView<Presenter> {
        void changeSelectIdc(int position);
    }

    interface Presenter extends BasePresenter {
        void setSelected(SelectedIdcData selectedIdcData, int position);

        boolean isViewNotNull();
    }
}
