/*
 * Declares the home tab's view and presenter roles. The presenter requests banners, home modules,
 * exclusive and often-played games, the daily check-in, the floating banner, ad dialogs and
 * account checks. The view, which is also an ILoadingView, receives results through its put,
 * refresh and show callbacks. Deleting an often-played game reports through a Boolean, so failure
 * reaches the view too.
 */
package com.fenreren.cloud.app.home.contract

import com.lanvivia.voicemodel.model.GameLiveBean
import com.fenreren.cloud.bean.BannerBean
import com.fenreren.cloud.bean.DailyCheckBeanNew
import com.fenreren.cloud.bean.ExclusiveBean
import com.fenreren.cloud.bean.HomeModuleBean
import com.fenreren.cloud.bean.ProductCodeBeanNew
import com.fenreren.cloud.core.viewmodule.ILoadingView

interface HomeTabContract {
    interface View : ILoadingView {

        //添加常用成功
        fun refreshList()

        //删除常用成功
        fun deleteOftenResult(success: Boolean)

        //花币下单成功
        fun refreshOrderList()

        fun refreshListGame(gameLiveBean: GameLiveBean)

        //轮播
        fun putBanner(list: List<BannerBean>?)

        //首页内容
        fun putHomeData(list: List<HomeModuleBean>)

        //心跳弹窗
        fun showAdDialog(bannerList: List<BannerBean>)

        //独家游戏
        fun refreshExclusiveGameList(list: List<ExclusiveBean>)

        //常用游戏
        fun refreshOftenGameList(list: List<ProductCodeBeanNew.ProductBean>)

        //每日签到
        fun showDailyCheck(bean: DailyCheckBeanNew)

        //首页悬浮窗
        fun toggleSuspendView(isShow: Boolean)

        //首页悬浮窗数据
        fun showSuspendBanner(bannerInfo: BannerBean)

        fun showHotWord(word: String)
    }

    /**
     * Every presenter method returns Unit, so results can reach the screen only through the View
     * callbacks. loadCache accepts a null list, so callers may pass a missing cache straight
     * through.
     */
    interface Presenter {
        //心跳弹窗
        fun requestAdDialog()

        //添加常用
        fun orderRequest(product_info_id: String)

        //删除常用
        fun deleteOftenGame(product_code: String)

        //首页Banner
        fun requestBanner()

        //每日签到
        fun getDailyCheck()

        //获取首页悬浮窗数据
        fun requestSuspendAd()

        //延迟关闭首页悬浮窗
        fun delayCloseSuspendView(time: Long)

        //获取个人信息
        fun getMineInfo()

        //检测实名认证
        fun checkRealName()

        //独家游戏
        fun requestExclusiveGamesList()

        //常用游戏
        fun requestOftenGameList()

        //请求心跳弹窗
        fun requestHomeAdDialog()

        //请求指定缓存
        fun loadCache(cacheData: List<HomeModuleBean>?)

        fun initRequest()
    }
}
