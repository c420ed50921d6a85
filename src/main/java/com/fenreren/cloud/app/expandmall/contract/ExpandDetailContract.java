/*
 * Declares the detail-screen MVP pair. The presenter loads, buys or starts a game for a goods id.
 * The view gets the detail bean and boolean results for buying and starting.
 */
package com.fenreren.cloud.app.expandmall.contract;

import com.fenreren.cloud.bean.ExpandDetailBean;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

public interface ExpandDetailContract {
    interface Presenter {

        void getExpandDetail(String goodId);

        void buyExpandGood(String goodId);

        void startGame(String gameId, String goodId);
    }

    interface View extends ILoadingView {
        void setExpandDetail(ExpandDetailBean expandDetailBean);

        void buyExpandResult(boolean buySuccess);

        void startGameResult(boolean result);
    }
}
