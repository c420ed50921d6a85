/*
 * Defines the test-server screen's two sides: the view shows server lists and returns the list it
 * currently holds, and the presenter fetches, sorts and uploads server data.
 */
package com.fenreren.cloud.app.testserver;

import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.data.io.connection.SpeedListRes;

import java.util.List;

public interface TestServerContract {

    interface View extends BaseView<Presenter> {

        void setViewPageData(List<SpeedListRes.ListResponse> list);

        void setServerList(SpeedListRes speedListRes);

        List<SpeedListRes.ListResponse> getCurTestServerInfos();
    }

    interface Presenter extends BasePresenter {

        /**
         * Each group's entries are ordered into delay bands split at the two thresholds.
         */
        List<SpeedListRes.ListResponse> sortServerData(List<SpeedListRes.ListResponse> list, int thresholdOne, int thresholdTwo);

        void getTestServerList(boolean showLoading);

        void uploadUseableIdcList(boolean isDefault, boolean needList);

        boolean isViewNotNull();
    }
}
