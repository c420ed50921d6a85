/*
 * Shows a category's game-module list from a local cache first, then from the network, and fetches
 * banners for the same category. initRequest stores the category id, pushes any cached modules to
 * the view, then starts the module and banner requests. A non-empty module response replaces the
 * view data and overwrites the cache entry keyed by "net_game_list" plus the id. Banners are shown
 * only when non-empty and are never cached.
 */
package com.fenreren.cloud.app.home.gametab.presenter

import android.text.TextUtils
import com.fenreren.cloud.app.home.gametab.contract.GameListContract
import com.fenreren.cloud.bean.BannerList
import com.fenreren.cloud.bean.HomeModuleList
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.constants.ServiceData
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.HomeModuleUtil
import com.fenreren.cloud.util.NetCacheUtil
import com.fenreren.cloud.util.PartnerUtil

class GameListPresenter : RxPresenter<GameListContract.View>(), GameListContract.Presenter {

    /**
     * Shared by loadCacheList and the module callback to build the cache key; it stays 0 until
     * initRequest runs, and the callback reads it when the response arrives.
     */
    private var mCategoryId = 0

    override fun initRequest(categoryId: Int, index: Int) {
        // Must be set before loadCacheList, because the cache key is built from this field rather
        // than the parameter.
        mCategoryId = categoryId
        loadCacheList()
        requestGameList(categoryId)
        requestBanner(categoryId)
    }

    override fun loadCacheList() {
        val data = NetCacheUtil.getGameListModuleData("net_game_list$mCategoryId")
        // On a cache miss or empty entry nothing is pushed, so the view keeps whatever it already
        // shows.
        if (data != null && data.isONotEmpty()) {
            mView.putData(data)
        }
    }

    private fun requestGameList(categoryId: Int) {
        // The last argument is "1" only when ServiceData.styleType equals "a"; any other value,
        // including null, gives "2".
        addHttpSubscribe(businessCenterApi.getHomePageInfo(
                "2",
                2,
                PartnerUtil.getChannelId(),
                "1",
                "beta_1.5.0",
                categoryId,
                if (TextUtils.equals("a", ServiceData.styleType)) {
                    "1"
                } else {
                    "2"
                }),
                object : CommonSubscriber<RespResult<HomeModuleList>>() {
                    override fun onNext(t: RespResult<HomeModuleList>) {
                        // When the body or its list is null, parseModuleList receives null.
                        val moduleList = HomeModuleUtil.parseModuleList(t.includeNull?.list)
                        // An empty parse result leaves both the view and the cache untouched, so
                        // earlier cached data stays visible.
                        if (moduleList.isNotEmpty()) {
                            mView.putData(moduleList)
                            NetCacheUtil.putGameListModuleData("net_game_list$mCategoryId", moduleList)
                        }
                    }
                })
    }

    private fun requestBanner(categoryId: Int) {
        addHttpSubscribe(businessCenterApi.getGameBanner(
                5,
                1,
                PartnerUtil.getChannelId(),
                categoryId,
                if ("a" == ServiceData.styleType) {
                    "1"
                } else {
                    "2"
                }
        ), object : CommonSubscriber<RespResult<BannerList>>() {
            override fun onNext(t: RespResult<BannerList>) {
                // The non-empty check comes before the non-null assertion on the next line.
                if (t.includeNull?.list.isONotEmpty()) {
                    mView.showBanner(t.includeNull?.list!!)
                }
            }
        })
    }
}
