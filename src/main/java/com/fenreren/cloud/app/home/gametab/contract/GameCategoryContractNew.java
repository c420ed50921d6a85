/*
 * MVP contract where the presenter fetches the category list and one page of games for a given
 * tag_id and page number, handing each result to the matching view setter.
 */
package com.fenreren.cloud.app.home.gametab.contract;

import com.fenreren.cloud.bean.CategoryGameBean;
import com.fenreren.cloud.bean.GameCategoryBeanNew;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

import java.util.List;

public interface GameCategoryContractNew {
    interface View extends ILoadingView {
        void setGameCategory(List<GameCategoryBeanNew> CategoryData);
        void setCategoryGame(CategoryGameBean gameBean);
    }
    interface Presenter {
        void getGameCategory();
        void getCategoryGame(int tag_id,int page);
    }
}
