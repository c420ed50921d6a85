/*
 * MVP contract for the category screen: the presenter offers initRequest and loadCache, and the
 * view receives the category list through showCategory.
 */
package com.fenreren.cloud.app.home.gametab.contract;

import com.fenreren.cloud.bean.GameCategoryBean;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

import java.util.List;

public interface GameCategoryContract {
    interface View extends ILoadingView {
        void showCategory(List<GameCategoryBean> categoryBeanList);
    }
    interface Presenter {
        void initRequest();

        void loadCache();
    }
}
