/*
 * Pairs a goods query taking string-map parameters with the view callback that receives the
 * resulting ExpandMyGoodBean page.
 */
package com.fenreren.cloud.app.expandmall.contract;

import com.fenreren.cloud.bean.ExpandMyGoodBean;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

import java.util.Map;

public interface MyExpandContract {
    interface Presenter {

        void getExpandMy(Map<String, String> params);
    }

    interface View extends ILoadingView {
        void setExpandMy(ExpandMyGoodBean bean);
    }
}
