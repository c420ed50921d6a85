/*
 * MVP contract where the presenter loads a ranking for a rankType string or through loadCache, and
 * the view receives the ranked games via showRank.
 */
package com.fenreren.cloud.app.home.gametab.contract;

import com.fenreren.cloud.bean.GameRankBeanNew;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

import java.util.List;

public interface GameRankListContract {
    interface View extends ILoadingView {
        void showRank(List<GameRankBeanNew.GameInfo> list);
    }
    interface Presenter {
        void initRequest(String rankType);

        void loadCache();
    }
}
