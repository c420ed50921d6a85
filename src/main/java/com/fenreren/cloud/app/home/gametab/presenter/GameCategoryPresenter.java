/*
 * Shows game categories from a local cache and from a gateway request: loadCache pushes any cached
 * non-empty list to the view, and initRequest fetches the categories for the current channel,
 * shows them and overwrites the cache. The two calls are independent, so a caller that wants cache
 * first and network second must call loadCache before initRequest.
 */
package com.fenreren.cloud.app.home.gametab.presenter;

import com.fenreren.cloud.app.home.gametab.contract.GameCategoryContract;
import com.fenreren.cloud.bean.GameCategoryBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.NetCacheUtil;
import com.fenreren.cloud.util.PartnerUtil;

import java.util.List;

/**
 * 游戏分类（旧版）：先显示缓存，再请求分类并缓存
 */
public class GameCategoryPresenter extends RxPresenter<GameCategoryContract.View> implements GameCategoryContract.Presenter {

    @Override
    public void initRequest() {
        addHttpSubscribe(getGatewayApi().getGameCategory(PartnerUtil.getChannelId()),
                new CommonSubscriber<RespResult<List<GameCategoryBean>>>() {
                    @Override
                    public void onNext(RespResult<List<GameCategoryBean>> res) {
                        List<GameCategoryBean> list = res.getIncludeNull();
                        // Showing and caching both need an attached view and a non-empty list, so
                        // an empty or missing response, or one arriving after the view is gone,
                        // leaves the cached list untouched.
                        if (mView != null && list != null && !list.isEmpty()) {
                            mView.showCategory(list);
                            NetCacheUtil.INSTANCE.putGameCategoryModuleData(list);
                        }
                    }
                });
    }

    @Override
    public void loadCache() {
        List<GameCategoryBean> list = NetCacheUtil.INSTANCE.getGameCategoryModuleData();
        if (mView != null && list != null && !list.isEmpty()) {
            mView.showCategory(list);
        }
    }
}
