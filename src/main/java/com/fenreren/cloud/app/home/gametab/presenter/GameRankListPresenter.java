/*
 * Shows one rank list, first from a cache keyed by rank type, then from the business-center API,
 * whose result replaces that cache entry. initRequest stores the rank type that cacheKey appends,
 * so it must run before loadCache can find the right entry.
 */
package com.fenreren.cloud.app.home.gametab.presenter;

import com.fenreren.cloud.app.home.gametab.contract.GameRankListContract;
import com.fenreren.cloud.bean.GameRankBeanNew;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.NetCacheUtil;

import java.util.List;

/**
 * 游戏排行榜：先显示该榜的缓存，再请求并缓存
 */
public class GameRankListPresenter extends RxPresenter<GameRankListContract.View> implements GameRankListContract.Presenter {
    private static final String PLATFORM_ID = "2";
    private String mRankType;

    @Override
    public void initRequest(String rankType) {
        // Set before loadCache and the request so both use this rank's cache key.
        mRankType = rankType;
        loadCache();
        addHttpSubscribe(getBusinessCenterApi().getRankGame(PLATFORM_ID, rankType),
                new CommonSubscriber<RespResult<GameRankBeanNew>>() {
                    @Override
                    public void onNext(RespResult<GameRankBeanNew> res) {
                        GameRankBeanNew bean = res.getIncludeNull();
                        // Only null is rejected here, so an empty list is shown and cached, while
                        // loadCache skips empty lists.
                        if (mView != null && bean != null && bean.getList() != null) {
                            mView.showRank(bean.getList());
                            NetCacheUtil.INSTANCE.putGameRankListModuleData(cacheKey(), bean.getList());
                        }
                    }
                });
    }

    @Override
    public void loadCache() {
        List<GameRankBeanNew.GameInfo> list = NetCacheUtil.INSTANCE.getGameRankListModuleData(cacheKey());
        if (mView != null && list != null && !list.isEmpty()) {
            mView.showRank(list);
        }
    }

    private String cacheKey() {
        // For rank type "hot" the key is "net_game_rank_listhot", so each type gets its own cache
        // entry.
        return "net_game_rank_list" + mRankType;
    }
}
