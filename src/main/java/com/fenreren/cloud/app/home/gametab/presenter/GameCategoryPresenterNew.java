/*
 * Loads category tags and the paged games of one tag from the business-center API, and both
 * requests send the same fixed platform id plus the current channel id. Results go straight to the
 * view and nothing is cached; each call adds its own subscription through addHttpSubscribe.
 */
package com.fenreren.cloud.app.home.gametab.presenter;

import com.fenreren.cloud.app.home.gametab.contract.GameCategoryContractNew;
import com.fenreren.cloud.bean.CategoryGameBean;
import com.fenreren.cloud.bean.GameCategoryBeanNew;
import com.fenreren.cloud.bean.ListBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.PartnerUtil;

/**
 * 游戏分类：分类标签，及某个标签下分页的游戏
 */
public class GameCategoryPresenterNew extends RxPresenter<GameCategoryContractNew.View> implements GameCategoryContractNew.Presenter {
    private static final String PLATFORM_ID = "2";
    /**
     * Games per page that getCategoryGame asks for.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    public void getGameCategory() {
        addHttpSubscribe(getBusinessCenterApi().getGameCategory(PLATFORM_ID, PartnerUtil.getChannelId()),
                new CommonSubscriber<RespResult<ListBean<GameCategoryBeanNew>>>() {
                    @Override
                    public void onNext(RespResult<ListBean<GameCategoryBeanNew>> res) {
                        // Only a non-null body with a non-null list reaches the view; an empty
                        // list is still passed on.
                        if (mView != null && res.getIncludeNull() != null && res.getIncludeNull().getList() != null) {
                            mView.setGameCategory(res.getIncludeNull().getList());
                        }
                    }
                });
    }

    @Override
    public void getCategoryGame(int tag_id, int page) {
        addHttpSubscribe(getBusinessCenterApi().getCategoryGame(PLATFORM_ID, PartnerUtil.getChannelId(), tag_id, page, PAGE_SIZE),
                new CommonSubscriber<RespResult<CategoryGameBean>>() {
                    @Override
                    public void onNext(RespResult<CategoryGameBean> res) {
                        // Unlike getGameCategory, the body is not null-checked here, so the view
                        // gets it as returned.
                        if (mView != null) {
                            mView.setCategoryGame(res.getIncludeNull());
                        }
                    }
                });
    }
}
