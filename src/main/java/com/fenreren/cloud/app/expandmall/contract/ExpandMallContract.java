/*
 * Pairs one presenter call that fetches the type list with the view callback that receives it.
 */
package com.fenreren.cloud.app.expandmall.contract;

import com.fenreren.cloud.bean.ExpandMallTypeBean;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

public interface ExpandMallContract {
    interface Presenter {

        void getExpandTypes();
    }

    interface View extends ILoadingView {
        void setExpandTypes(ExpandMallTypeBean expandTypeList);

    }
}
