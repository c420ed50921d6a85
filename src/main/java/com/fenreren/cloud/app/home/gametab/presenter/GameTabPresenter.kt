/*
 * Fills the game tab with category tabs and a hot-search word. initRequest shows cached tabs
 * first, then requests hot words and tabs. A non-empty tab response replaces the displayed tabs
 * and overwrites the cache. Each non-empty hot-search response shows one word, taken in list order
 * through mHotWordPosition and wrapping to the first word after the last.
 */
package com.fenreren.cloud.app.home.gametab.presenter

import com.fenreren.cloud.app.home.gametab.contract.GameTabContract
import com.fenreren.cloud.bean.GameTypeTagBean
import com.fenreren.cloud.bean.HotSearchBean
import com.fenreren.cloud.bean.ListBean
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.NetCacheUtil
import com.fenreren.cloud.util.PartnerUtil

class GameTabPresenter : RxPresenter<GameTabContract.View>(), GameTabContract.Presenter {

    /**
     * Index of the next hot word; it persists across responses, so repeated requests step through
     * the list.
     */
    private var mHotWordPosition = 0

    override fun initRequest() {
        loadCacheList()
        requestHotSearchWord()
        requestTabList()
    }

    override fun loadCacheList() {
        val tabList = NetCacheUtil.getGameTabModuleData()
        if (tabList != null && tabList.isONotEmpty()) {
            mView.showTabList(tabList)
        }
    }

    /**
     * 请求热搜词
     */
    private fun requestHotSearchWord() {
        addHttpSubscribe(businessCenterApi.getHotSearch(),
                object : CommonSubscriber<RespResult<HotSearchBean>>() {
                    override fun onNext(t: RespResult<HotSearchBean>) {
                        if (t.includeNull?.names.isONotEmpty()) {
                            // The list passed on is non-empty, so index 0 always exists after a
                            // wrap.
                            mView.showHotWord(getHotSearchWord(t.get()!!.names!!))
                        }
                    }
                })
    }

    private fun requestTabList() {
        addHttpSubscribe(businessCenterApi.getGameTypeTags(
                PartnerUtil.getChannelId(),
                "-1"), object : CommonSubscriber<RespResult<ListBean<GameTypeTagBean>>>() {
            override fun onNext(t: RespResult<ListBean<GameTypeTagBean>>) {
                if (t.includeNull?.list.isONotEmpty()) {
                    mView.showTabList(t.get()!!.list!!)
                    // The tab cache is written only after a non-empty response; empty results keep
                    // the previous cache.
                    NetCacheUtil.putGameTabModuleData(t.get()!!.list!!)
                }
            }
        })
    }

    /**
     * 获取热搜词
     * 先定义个变量mHotWordPosition 初始值为0 然后循环遍历取值 当mHotWordPosition等于list.size 时 恢复默认值0
     * 如何使用：通过上面变量使用，在每次请求时都要取单个值，如果取完了，循环再取第一个值
     */
    private fun getHotSearchWord(list: List<String>): String {
        val size = list.size
        // Example with three words: positions 0, 1 and 2 return words one to three, then 3 >= 3
        // resets to 0. The check also resets the index when a later list is shorter than the old
        // position.
        if (mHotWordPosition >= size) {
            mHotWordPosition = 0
        }
        return list[mHotWordPosition++]
    }
}
