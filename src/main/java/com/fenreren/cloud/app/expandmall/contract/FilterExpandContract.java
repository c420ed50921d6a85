/*
 * Pairs a goods query, whose request parameters come as a string map, with the view callback that
 * receives the resulting page bean.
 */
package com.fenreren.cloud.app.expandmall.contract;

import com.fenreren.cloud.bean.ExpandGoodsBean;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

import java.util.Map;

public interface FilterExpandContract {
    interface Presenter {

        void getExpandGoods(Map<String, String> params);
    }

    interface View extends ILoadingView {
        void setExpandGoods(ExpandGoodsBean bean);
    }
}
