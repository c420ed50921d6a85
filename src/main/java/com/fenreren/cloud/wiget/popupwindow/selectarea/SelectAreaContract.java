/*
 * An MVP contract between the select-area popup and its presenter. The presenter loads the
 * test-server list, applies an IDC selection, sorts and uploads usable IDC data, and is released
 * through onDestroy. The view receives the list and selection changes, shows toasts and supplies a
 * Context.
 */
package com.fenreren.cloud.wiget.popupwindow.selectarea;

import android.content.Context;

import com.fenreren.cloud.app.testserver.bean.SelectedIdcData;
import com.fenreren.cloud.data.io.connection.SpeedListRes;

import java.util.List;

public interface SelectAreaContract {
    interface Presenter {
        void getTestServerList(String productCode);

        boolean isViewNotNull();

        void setSelected(SelectedIdcData data, int oldPosition);

        List<SpeedListRes.ListResponse> sortServerData(String productCode, List<SpeedListRes.ListResponse> data,
                                                       int type, int ser_test_num);

        void onDestroy();

        void uploadUseableIdcList(String productCode, boolean isListOk, boolean useableListChange);
    }

    interface View {
        void setPresenter(Presenter presenter);

        void setServerList(SpeedListRes speedListRes);

        void showToast(String str);

        Context getTheContext();

        /**
         * The popup's implementation moves the adapter's highlighted position to the given index.
         */
        void changeSelectIdc(int position);

        List<SpeedListRes.ListResponse> getCurTestServerInfo();

        void setViewPageData(List<SpeedListRes.ListResponse> idcDists);
    }
}
