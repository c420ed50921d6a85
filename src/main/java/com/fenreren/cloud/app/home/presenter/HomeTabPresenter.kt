/*
 * Drives the home tab: it fetches the home module layout and, once that succeeds, fires the
 * banner, floating-ad, hot-word, often-played and exclusive-game requests, caching results in
 * NetCacheUtil and pushing them to the view. A second chain, started by getDailyCheck, decides
 * between the daily check-in view, a DailyCheckEvent on RxBus, or a pop-up ad flow that waits for
 * each banner image to load before showing it. Instance state carries across calls: a rotating
 * hot-word index, a one-shot flag for the profile request's side effects, a flag that stops the
 * banner dialog from showing twice, and the pending floating-view timer. checkRealName separately
 * shows the real-name dialog when the checker asks for it.
 */
package com.fenreren.cloud.app.home.presenter

import android.text.TextUtils

import com.beltetra.matisse.utils.DateEx
import com.lanvivia.voicemodel.model.GameLiveBean
import com.lanvivia.voicemodel.utils.RequestUtils
import com.lanvivia.voicemodel.utils.SocialBridge
import com.lanvivia.voicemodel.utils.ToastUtil
import com.fenreren.cloud.app.home.contract.HomeTabContract
import com.fenreren.cloud.bean.BannerBean
import com.fenreren.cloud.bean.BannerList
import com.fenreren.cloud.bean.DailyCheckBeanNew
import com.fenreren.cloud.bean.ExclusiveGameBean
import com.fenreren.cloud.bean.HomeModuleBean
import com.fenreren.cloud.bean.HomeModuleList
import com.fenreren.cloud.bean.HomePopAdBean
import com.fenreren.cloud.bean.HotSearchBean
import com.fenreren.cloud.bean.ListBean
import com.fenreren.cloud.bean.MineInfoBean
import com.fenreren.cloud.bean.MineModuleBean
import com.fenreren.cloud.bean.ProductCodeBeanNew
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.constants.ServiceData
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.data.io.CommonErrRes
import com.fenreren.cloud.event.DailyCheckEvent
import com.fenreren.cloud.extend.isOEmpty
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.net.exception.CommonHttException
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.AdUtil
import com.fenreren.cloud.util.DlNotificationManager
import com.fenreren.cloud.util.GameLiveUtils
import com.fenreren.cloud.util.GlideUtil
import com.fenreren.cloud.util.HomeModuleUtil
import com.fenreren.cloud.util.ListUtil
import com.fenreren.cloud.util.NetCacheUtil
import com.fenreren.cloud.util.PartnerUtil
import com.fenreren.cloud.util.RealNameCheckUtil
import com.fenreren.cloud.util.RxBus
import com.fenreren.cloud.util.SPUtils
import com.fenreren.cloud.util.addialog.bean.AdInfo
import com.fenreren.cloud.wiget.dialog.MinorsLimitDialog
import com.igexin.sdk.PushManager

import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Requests go through the base presenter's addHttpSubscribe/addCommonSubscribe, and results reach
 * the screen through mView.
 */
class HomeTabPresenter : RxPresenter<HomeTabContract.View>(), HomeTabContract.Presenter {

    /**
     * Index of the next hot word to show. It advances on each hot-search response and wraps to 0
     * in getHotSearchWord, so repeated refreshes rotate through the list.
     */
    private var mHotWordPosition = 0

    /**
     * Starts true and is cleared after the first non-empty profile response, so getMineInfo's
     * caching, module request, RxBus post and push-alias work happen only once per presenter.
     */
    private var mIsFirst = true
    /**
     * Holds the pending floating-view timer so that a new delayCloseSuspendView call can cancel
     * the old one.
     */
    var disposable: Disposable? = null

    //对话框是否已经展示
    private var mDialogAlreadyShow = false

    /**
     * The five follow-up requests are sent only from this request's onNext, so none of them run if
     * the module fetch fails. The last argument maps style type "a" to "1" and every other value
     * to "2", a mapping repeated in most requests below.
     */
    override fun initRequest() {
        // 获取首页模块信息
        addHttpSubscribe(businessCenterApi
                .getHomePageInfo("2", 1, PartnerUtil.getChannelId(), "1", "beta_1.5.0", 0, if (TextUtils.equals("a", ServiceData.styleType)) "1" else "2"),
                object : CommonSubscriber<RespResult<HomeModuleList>>() {
                    override fun onNext(respResult: RespResult<HomeModuleList>) {
                        requestBanner()
                        requestSuspendAd()
                        requestHotSearchWord()
                        requestOftenGameList()
                        requestExclusiveGamesList()
                        // If the response list is null, onNext returns here after the follow-up
                        // requests have already been sent, so nothing is cached and the view keeps
                        // whatever loadCache gave it.
                        val parseHomeModuleData = HomeModuleUtil.parseHomeModuleData(respResult.includeNull?.list as MutableList<HomeModuleBean>? ?: return)
                        // The parsed result is written to the cache before the null check, so a
                        // null parse result is cached too.
                        NetCacheUtil.putHomeModuleData(parseHomeModuleData)
                        if (parseHomeModuleData != null && mView != null) {
                            mView.putHomeData(parseHomeModuleData)
                        }
                    }
                })

    }

    /**
     * Cancels any earlier timer first. For example, calls with 3000 and then 5000 leave only the
     * second timer, so toggleSuspendView(true) runs once, when that timer fires.
     */
    override fun delayCloseSuspendView(time: Long) {
        disposable?.dispose()
        disposable = timer(time) { mView.toggleSuspendView(true) }
    }

    /**
     * 请求获取Banner
     */
    override fun requestBanner() {
        addHttpSubscribe(businessCenterApi
                .getHomeBanner(1, 1, ServiceData.styleType, PartnerUtil.getChannelId(), if ("a" == ServiceData.styleType) "1" else "2"),
                object : CommonSubscriber<RespResult<BannerList>>() {
                    override fun onNext(t: RespResult<BannerList>) {
                        // The banner list is cached and passed to the view even when it is null.
                        NetCacheUtil.putHomeBannerData(t.includeNull?.list)
                        mView.putBanner(t.includeNull?.list)
                    }
                })
    }

    /**
     * Only the first entry of the floating-banner list is considered. AdUtil.checkIsShow decides,
     * using its own showed-time and close-time keys, whether that entry is shown.
     */
    override fun requestSuspendAd() {
        addHttpSubscribe(businessCenterApi
                .getHomeSuspendBanner(PartnerUtil.getChannelId(), if ("a" == ServiceData.styleType) "1" else "2"),
                object : CommonSubscriber<RespResult<BannerList>>() {
                    override fun onNext(t: RespResult<BannerList>) {
                        if (ListUtil.isEmpty(t.includeNull?.list)) {
                            return
                        }
                        // The empty-list check above guarantees that index 0 exists.
                        val bannerBean = t.get()!!.list!![0]
                        if (AdUtil.checkIsShow(bannerBean, "key_home_suspend_showed_time", "key_home_suspend_close_time")) {
                            mView.showSuspendBanner(bannerBean)
                        }
                    }
                })
    }

    /**
     * 请求展示对话框广告
     */
    override fun requestAdDialog() {
        // Once a banner dialog has been shown by this presenter, later calls send no request. The
        // flag is set only when at least one banner passes the filter.
        if (mDialogAlreadyShow) {
            return
        }
        addHttpSubscribe(businessCenterApi
                .getHomeDialogBanner(PartnerUtil.getChannelId(), ServiceData.styleType, if ("a" == ServiceData.styleType) "1" else "2"),
                object : CommonSubscriber<RespResult<BannerList>>() {
                    override fun onNext(respResult: RespResult<BannerList>) {
                        if (ListUtil.isEmpty(respResult.includeNull?.list)) {
                            return
                        }
                        //若是勾选了当天不再弹窗提醒
                        if (DateEx.isToday(SPUtils.get("key_home_box_banner_no_reminder_time", ""))) {
                            return
                        }
                        val bannerBeans: MutableList<BannerBean> = ArrayList()
                        respResult.get()!!.list!!
                                //过滤列表，得到展示的Banner
                                .filterTo(bannerBeans) {
                                    AdUtil.checkIsShow(it, "key_home_box_banner_showed_time", "key_home_box_banner_no_reminder_time", "key_home_box_banner_showed_count")
                                }

                        val mData: MutableList<AdInfo> = ArrayList()
                        bannerBeans.forEachIndexed { index, bannerBean ->
                            val info = AdInfo(bannerBean.banner_name, bannerBean.jump_link, bannerBean.banner_image)
                            info.activityImgId = index
                            mData.add(info)
                        }

                        //如果集合有数据
                        if (bannerBeans.isNotEmpty()) {
                            mDialogAlreadyShow = true
                            mView.showAdDialog(bannerBeans)
                        }
                    }
                })
    }

    /**
     * 获取热搜词
     */
    private fun requestHotSearchWord() {
        addHttpSubscribe(businessCenterApi
                .hotSearch,
                object : CommonSubscriber<RespResult<HotSearchBean>>() {
                    override fun onNext(respResult: RespResult<HotSearchBean>) {
                        if (respResult.includeNull?.names.isONotEmpty()) {
                            mView.showHotWord(getHotSearchWord(respResult.get()!!.names!!))
                        }
                    }
                })
    }

    /**
     * 获取热词
     */
    private fun getHotSearchWord(words: List<String>): String {
        // For a three-word list with the position at 3, the position resets to 0, words[0] is
        // returned and the position becomes 1. The reset also covers a newer list that is shorter
        // than the last one. The caller passes the list only after its isONotEmpty check.
        if (mHotWordPosition >= words.size) {
            mHotWordPosition = 0
        }
        return words[mHotWordPosition++]
    }

    /**
     * 请求获取常玩游戏列表
     */
    override fun requestOftenGameList() {
        addHttpSubscribe(businessCenterApi
                .getOftenPlayGame("2", PartnerUtil.getChannelId()),
                object : CommonSubscriber<RespResult<ProductCodeBeanNew>>() {
                    override fun onNext(respResult: RespResult<ProductCodeBeanNew>) {
                        // The response can arrive after the view has been detached, so it is
                        // dropped in that case.
                        if (mView == null) {
                            return
                        }
                        mView.refreshOftenGameList(respResult.includeNull?.list.orEmpty())

                        // Live-room status is fetched only after the often-played list has been
                        // handed to the view, and only when SocialBridge reports that live info
                        // should show.
                        if (SocialBridge.getInstance().isShowLiveInfo) {
                            getGameLiveData()
                        }
                    }

                    // Only delegates to the base handler.
                    override fun handHttpExceptionResponse(commonHttException: CommonHttException) {
                        super.handHttpExceptionResponse(commonHttException)
                    }
                })
    }

    /**
     * 获取独家游戏列表
     */
    override fun requestExclusiveGamesList() {
        addHttpSubscribe(businessCenterApi
                .getExclusiveGame(),
                object : CommonSubscriber<RespResult<ExclusiveGameBean>>() {
                    override fun onNext(t: RespResult<ExclusiveGameBean>) {
                        if (mView == null) {
                            return
                        }
                        mView.refreshExclusiveGameList(t.includeNull?.list.orEmpty())
                    }
                })
    }

    /**
     * Lets the view show cached modules before initRequest's response replaces them. A null cache
     * is ignored.
     */
    override fun loadCache(cacheData: List<HomeModuleBean>?) {
        if (cacheData != null) {
            mView.putHomeData(cacheData)
        }
    }

    /**
     * 获取开黑房开播间状态
     */
    private fun getGameLiveData() {
        // The live-status result goes to the view and is also stored on the GameLiveUtils instance
        // for other readers.
        addCommonSubscribe(RequestUtils.getGameLiveFlag(), object : CommonSubscriber<GameLiveBean>() {
            override fun onNext(gameLiveBean: GameLiveBean) {
                mView.refreshListGame(gameLiveBean)
                GameLiveUtils.INSTANCE().gameLive = gameLiveBean
            }
        })
    }

    /**
     * 预定游戏
     */
    override fun orderRequest(product_info_id: String) {
        // The request body has a single entry: the given id under "product_code".
        val map: MutableMap<String, String> = HashMap(1)
        map["product_code"] = product_info_id

        addHttpSubscribe(businessCenterApi.orderGame(map), object : CommonSubscriber<RespResult<Any>>() {
            public override fun onNext(respResult: RespResult<Any>) {
                if (mView == null) return
                // A code of 200 refreshes the order list. Any other code shows the server's
                // message as a toast.
                if (200 == respResult.code) mView.refreshOrderList() else ToastUtil.show(respResult.msg)
            }

            // On an HTTP error, the base handling runs first and the error message is then shown
            // as a toast.
            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes)
                ToastUtil.show(commonErrRes.msg)
            }
        })
    }

    /**
     * 获取每日签到数据
     */
    override fun getDailyCheck() {
        // Picks the start-up prompt. With a non-empty list and today_is_checkin equal to 1, a
        // DailyCheckEvent is posted. With a non-empty list and any other value, the view shows the
        // check-in. With an empty list, the pop-up ad flow runs instead.
        addHttpSubscribe(businessCenterApi.getDailyCheckNew("2", if (TextUtils.equals("a", ServiceData.styleType)) "1" else "2", PartnerUtil.getChannelId()), object : CommonSubscriber<RespResult<DailyCheckBeanNew>>() {
            public override fun onNext(t: RespResult<DailyCheckBeanNew>) {
                if (t.get()!!.list.isONotEmpty()) {
                    if (1 == t.get()!!.today_is_checkin) {
                        RxBus.getDefault().post(DailyCheckEvent())
                    } else {
                        mView.showDailyCheck(t.get()!!)
                    }
                } else {
                    requestHomeAdDialog()
                }
            }
        })
    }

    /**
     * 获取广告位
     */
    override fun requestHomeAdDialog() {
        // The response carries a first and a second banner. The first must have an image, must not
        // be silenced for today, and must pass AdUtil.checkIsShow. Its image is then loaded
        // through GlideUtil, and the dialog is shown only from the load callback. The second
        // banner is checked and loaded only inside that callback, so it follows the first.
        addHttpSubscribe(businessCenterApi.getHomePopAd(
                "2",
                PartnerUtil.getChannelId(), 1, if ("a" == ServiceData.styleType) "1" else "2"),
                object : CommonSubscriber<RespResult<HomePopAdBean>>() {
                    override fun onNext(homePopAdBeanRespResult: RespResult<HomePopAdBean>) {
                        if (homePopAdBeanRespResult.get().isOEmpty()) {
                            return
                        }
                        //若是勾选了当天不再弹窗提醒
                        if (DateEx.isToday(SPUtils.get("key_home_box_banner_no_reminder_time", ""))) {
                            return
                        }
                        if (homePopAdBeanRespResult.get()?.first.isOEmpty() || homePopAdBeanRespResult.get()?.first?.banner_image.isOEmpty()) {
                            return
                        }
                        val bannerBean = homePopAdBeanRespResult.get()?.first
                        if (bannerBean == null || !AdUtil.checkIsShow(bannerBean, "key_home_box_banner_showed_time", "key_home_box_banner_no_reminder_time", "key_home_box_banner_showed_count")) {
                            return
                        }
                        val mData: MutableList<BannerBean> = ArrayList()
                        // Glide needs a live activity, so a missing or destroyed activity ends the
                        // flow before loading.
                        if (mActivity == null || mActivity.isDestroyed) {
                            return
                        }
                        GlideUtil.asBitmap(mActivity, homePopAdBeanRespResult.includeNull!!.first!!.banner_image, null) {
                            // The image load is asynchronous, and the view may have detached by
                            // the time it finishes.
                            if (mView == null) {
                                return@asBitmap
                            }
                            mData.add(homePopAdBeanRespResult.includeNull!!.first!!)
                            mView.showAdDialog(mData)
                            // The second banner goes through the same image and checkIsShow tests,
                            // evaluated after the first dialog has been requested.
                            if (homePopAdBeanRespResult.get()?.second.isOEmpty() || homePopAdBeanRespResult.get()?.second?.banner_image.isOEmpty()) {
                                return@asBitmap
                            }
                            val bannerBean = homePopAdBeanRespResult.get()?.second
                            if (bannerBean == null || !AdUtil.checkIsShow(bannerBean, "key_home_box_banner_showed_time", "key_home_box_banner_no_reminder_time", "key_home_box_banner_showed_count")) {
                                return@asBitmap
                            }
                            val mData2: MutableList<BannerBean> = ArrayList()
                            // The second banner gets its own list and its own showAdDialog call
                            // once its image has loaded.
                            GlideUtil.asBitmap(mActivity, homePopAdBeanRespResult.includeNull!!.second!!.banner_image, null) {
                                mData2.add(homePopAdBeanRespResult.includeNull!!.second!!)
                                if (mView != null) {
                                    mView.showAdDialog(mData2)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * 获取头部个人信息
     */
    override fun getMineInfo() {
        addHttpSubscribe(businessCenterApi.getMinePageInfo(PartnerUtil.getChannelId()), object : CommonSubscriber<RespResult<MineInfoBean>>() {
            public override fun onNext(mineInfoBeanRespResult: RespResult<MineInfoBean>) {
                // Later responses are still requested but ignored once mIsFirst is false, as are
                // empty ones.
                if (!mineInfoBeanRespResult.isEmpty && mIsFirst) {
                    NetCacheUtil.putMineModuleData(mineInfoBeanRespResult.get())
                    // vip_status is converted with Kotlin's toString, so a null status is sent as
                    // the text "null".
                    getMineModule(mineInfoBeanRespResult.get()?.vip_status.toString())
                    RxBus.getDefault().post(mineInfoBeanRespResult.get())
                    // 设置个推别名
                    if (!TextUtils.isEmpty(mineInfoBeanRespResult.get()!!.uname)) {
                        // With push notifications enabled, the user name is bound as the push
                        // alias; otherwise it is unbound. Both calls pass "2" as the last
                        // argument.
                        if (DlNotificationManager.isPushNotificationOpen()) {
                            PushManager.getInstance().bindAlias(mActivity, mineInfoBeanRespResult.get()!!.uname, "2")
                        } else {
                            PushManager.getInstance().unBindAlias(mActivity, mineInfoBeanRespResult.get()!!.uname, true, "2")
                        }
                    }
                    mIsFirst = false
                }
            }
        })
    }

    /**
     * 获取我的页面模块
     */
    fun getMineModule(isVip: String) {
        // The module result is only cached and is not pushed to the view. An empty result leaves
        // the earlier cache in place.
        addHttpSubscribe(businessCenterApi.getMinePageModule(PartnerUtil.getChannelId(), isVip, if ("a" == ServiceData.styleType) "1" else "2"), object : CommonSubscriber<RespResult<ListBean<MineModuleBean>>>() {
            public override fun onNext(mineModuleBeanRespResult: RespResult<ListBean<MineModuleBean>>) {
                if (!mineModuleBeanRespResult.isEmpty) {
                    NetCacheUtil.putMineModule(mineModuleBeanRespResult)
                }
            }
        })
    }

    /**
     * 删除常玩游戏
     */
    override fun deleteOftenGame(product_code: String) {
        // LinkedHashMap keeps the insertion order, platform_id before product_code, in the sent
        // map.
        val headerJsonMap: MutableMap<String, String> = LinkedHashMap()
        headerJsonMap["platform_id"] = "2"
        headerJsonMap["product_code"] = product_code
        addHttpSubscribe(businessCenterApi.deleteOftenGame("2", PartnerUtil.getChannelId(), headerJsonMap),
                object : CommonSubscriber<RespResult<Any>>() {
                    public override fun onNext(t: RespResult<Any>) {
                        // Reports success for any onNext without checking the response code.
                        mView.deleteOftenResult(true)
                    }
                })
    }

    override fun checkRealName() {
        // The dialog appears only when both needMsg and innerWeb are true. The other listener
        // values are not used here.
        RealNameCheckUtil.checkRealNameState(0, RealNameCheckUtil.RealNameStateListener { needMsg, showDialog, isCheck, message, innerWeb ->
            if (needMsg && innerWeb) {
                val dialog = MinorsLimitDialog(mView.context)
                // The dialog is shown first, and its title, text, button and cancel behaviour are
                // set afterwards.
                dialog.show()
                dialog.setTitle("实名认证")
                dialog.setContent("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，未实名账户无法进行游戏和充值。请尽快完成实名登记，拥有完整的游戏体验。")
                dialog.showDismissTv()
                dialog.setClickStr(0)
                dialog.setHomePageShow(true)
                dialog.setCancelSetting(false, true)
            }
        })
    }
}
