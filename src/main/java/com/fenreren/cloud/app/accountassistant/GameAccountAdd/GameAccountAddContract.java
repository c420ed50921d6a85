/*
 * Declares the two sides of the add-game-account screen in a model-view-presenter split. The View
 * receives game configurations and chosen base regions to show, and reports the currently picked
 * first and second region. The Presenter loads the game list and one game's config, narrows region
 * lists level by level, and resolves a stored base region to the matching first, second or third
 * level entry. The three levels nest as RegionBean, LargeAreaBean and SmallAreaBean, so each
 * deeper lookup takes the result from the level above.
 */
package com.fenreren.cloud.app.accountassistant.GameAccountAdd;

import android.content.Context;

import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.fenreren.cloud.app.accountassistant.bean.GameConfigAccount;
import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;

import java.util.List;

public interface GameAccountAddContract {
    /**
     * Callbacks the presenter uses to push results; the three region setters each fill one level,
     * and the two getters report the upper levels currently chosen.
     */
    interface View extends BaseView<Presenter> {
        void setGameConfigAccounts(List<GameConfigAccount> datas);

        void setGameConfigAccount(GameConfigAccount gameConfigAccount);

        void setBaseRegionFirst(GameConfigAccount.RegionBaseBean beanFirst);

        void setBaseRegionSecond(GameConfigAccount.RegionBaseBean beanSecond);

        void setBaseRegionThird(GameConfigAccount.RegionBaseBean beanThird);

        String getFirstRegion();

        String getSecondRegion();
    }

    interface Presenter extends BasePresenter {
        void getGameList(Context context, boolean forceUpdate);

        void getGameConfig(Context context, int gameId);

        String getstring(int id);

        void getRegionBeanFirst(Context context, List<GameConfigAccount.RegionBean> datas);

        void getRegionBeanSecond(Context context, List<GameConfigAccount.RegionBean.LargeAreaBean> datas);

        void getRegionBeanThird(Context context, List<GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean> datas);

        boolean isViewNotNull();

        /**
         * 判断是否已经添加过该账号
         */
        boolean isHaveAdded(GameAccountInfo info);

        /**
         * 初始化数据
         */
        GameConfigAccount getConfigInfo(GameAccountInfo accountInfo, List<GameConfigAccount> dataList);

        /**
         * The find methods step down one level each: the first searches configAccount, the second
         * searches firstRegionBean, the third searches secondRegion. Each result is passed into
         * the next call.
         */
        GameConfigAccount.RegionBean findFirstRegionByBase(GameConfigAccount.RegionBaseBean baseBean, GameConfigAccount configAccount);

        GameConfigAccount.RegionBean.LargeAreaBean findSecondRegionByBase(GameConfigAccount.RegionBaseBean baseBean, GameConfigAccount.RegionBean firstRegionBean);

        GameConfigAccount.RegionBean.LargeAreaBean.SmallAreaBean findThirdRegionByBase(GameConfigAccount.RegionBaseBean baseBean, GameConfigAccount.RegionBean.LargeAreaBean secondRegion);
    }
}
