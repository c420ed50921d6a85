/*
 * Runs the home tab: a list of home modules under a header that holds a banner carousel, recent
 * games and exclusive games, plus a floating ad, a search bar that fades as the list scrolls, and
 * a queue of startup dialogs. HomeTabPresenter fetches the data and calls back through the
 * HomeTabContract.View methods, such as putHomeData, putBanner, showAdDialog and
 * refreshOftenGameList. Cached module and banner data are shown first in initViewAndData, and live
 * requests start in startRequest. RxBus and EventBus subscriptions chain the dialog flow: update
 * check, then real-name check, then personal info, then the youth-mode dialog or daily check-in,
 * then the ad dialog. Exposure tracking gathers visible banner, recent-game, voice-room and module
 * items into keyed lists and reports them when they differ from the last snapshot, or when
 * needExpose forces a report.
 */
package com.fenreren.cloud.app.home.fragment

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.OnClick

import com.beltetra.matisse.utils.DateEx
import com.lornelia.base.communication.websocket.WebSocketClientWrapper
import com.lornelia.base.util.GsonHelper
import com.lornelia.dlbaselib.immersionbar.ImmersionBar
import com.lanvivia.voicemodel.expose.ExposePresenter
import com.lanvivia.voicemodel.expose.OnItemExposureListener
import com.lanvivia.voicemodel.expose.OnItemExposureListener2
import com.lanvivia.voicemodel.expose.RvExposureManager
import com.lanvivia.voicemodel.expose.RvExposureManager2
import com.lanvivia.voicemodel.model.GameLiveBean
import com.lanvivia.voicemodel.utils.ScreenUtil
import com.lanvivia.voicemodel.utils.SvgaKit
import com.lanvivia.voicemodel.utils.TimeUtils
import com.lanvivia.voicemodel.utils.ToastUtil
import com.fenreren.cloud.App
import com.fenreren.cloud.R
import com.fenreren.cloud.app.home.HomeViewPagerAdapter
import com.fenreren.cloud.app.home.adapter.ExclusiveGameAdapter
import com.fenreren.cloud.app.home.adapter.HomeModuleAdapterNew
import com.fenreren.cloud.app.home.adapter.RecentGamesAdapter
import com.fenreren.cloud.app.home.contract.HomeTabContract
import com.fenreren.cloud.app.home.event.ExposeEvent
import com.fenreren.cloud.app.home.event.HomeOrderEvent
import com.fenreren.cloud.app.home.event.RefreshHomeEvent
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew
import com.fenreren.cloud.app.home.presenter.HomeTabPresenter
import com.fenreren.cloud.app.quicklogin.QuickLoginActivity
import com.fenreren.cloud.app.search.activity.SearchGameActivity
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity
import com.fenreren.cloud.bean.BannerBean
import com.fenreren.cloud.bean.DailyCheckBeanNew
import com.fenreren.cloud.bean.ExclusiveBean
import com.fenreren.cloud.bean.HomeGameBean
import com.fenreren.cloud.bean.HomeModuleBean
import com.fenreren.cloud.bean.MineInfoBean
import com.fenreren.cloud.bean.MinorsCheckBean
import com.fenreren.cloud.bean.ProductCodeBeanNew
import com.fenreren.cloud.components.ServiceHelper
import com.fenreren.cloud.core.base.RootFragment
import com.fenreren.cloud.event.DailyCheckEvent
import com.fenreren.cloud.event.RealNameAuthEvent
import com.fenreren.cloud.event.RefreshExclusiveGame
import com.fenreren.cloud.event.RefreshSteamAccountEevent
import com.fenreren.cloud.event.RefreshTokenEvent
import com.fenreren.cloud.event.ScrollToTopEvent
import com.fenreren.cloud.event.UnreadMessageChangedEvent
import com.fenreren.cloud.event.UpdateAppEvent
import com.fenreren.cloud.event.YouthModelEvent
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.extend.toDimen
import com.fenreren.cloud.extend.toResC
import com.fenreren.cloud.extend.toResS
import com.fenreren.cloud.extend.smoothToColor
import com.fenreren.cloud.util.AdUtil
import com.fenreren.cloud.util.AnimatorUtil
import com.fenreren.cloud.util.ChannelUtil
import com.fenreren.cloud.util.GlideUtil
import com.fenreren.cloud.util.ListUtil
import com.fenreren.cloud.util.LogFile
import com.fenreren.cloud.util.NetCacheUtil
import com.fenreren.cloud.util.ParseUtil
import com.fenreren.cloud.util.PermissionUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.util.SPUtils
import com.fenreren.cloud.util.TrackUtil
import com.fenreren.cloud.util.UserInfoCache
import com.fenreren.cloud.util.ViewUtil
import com.fenreren.cloud.util.WebSocketHelper
import com.fenreren.cloud.util.addialog.AdManager
import com.fenreren.cloud.util.addialog.bean.AdInfo
import com.fenreren.cloud.util.kotlin.getPaintDrawable
import com.fenreren.cloud.wiget.dialog.DailyCheckDialog
import com.fenreren.cloud.wiget.dialog.OpenNotificationDialog
import com.fenreren.cloud.wiget.dialog.RealNameAuthDialog
import com.fenreren.cloud.wiget.dialog.YouthModelDialog
import com.fenreren.cloud.wiget.helper.ViewDragHelper
import com.fenreren.cloud.wiget.view.banner.BGABanner
import com.meituan.android.walle.WalleChannelReader
import com.opensource.svgaplayer.SVGAImageView

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for HomeTabPresenter and as the BGABanner adapter for the header carousel, so
 * fillBannerItem below binds each banner page.
 */
class HomeTabFragmentNew : RootFragment<HomeTabPresenter>(), HomeTabContract.View
        , BGABanner.Adapter<View, BannerBean> {
    @BindView(R.id.fl_recharge_with_gifts)
    lateinit var mLlGift: LinearLayout
    @BindView(R.id.ll_search_bar)
    lateinit var mLlSearchBar: LinearLayout
    @BindView(R.id.view_status_bar)
    lateinit var mViewStatusBar: View
    @BindView(R.id.iv_search)
    lateinit var mIvSearch: ImageView
    @BindView(R.id.tv_gift_2)
    lateinit var mTvGift: TextView

    @BindView(R.id.iv_suspend_view)
    lateinit var mIvSuspendView: SVGAImageView

    @BindView(R.id.ll_suspend_view)
    lateinit var mLLSuspendView: LinearLayout

    // Set in initRecyclerView. initHeadView calls setHeaderView on it, so initRecyclerView has to
    // run before initViewAndData, or this lateinit access throws.
    internal lateinit var mHomeAdapter: HomeModuleAdapterNew
    lateinit var mHeadView: View
    private var mExclusiveGamesAdapter: ExclusiveGameAdapter? = null
    private var mRecentGamesAdapter: RecentGamesAdapter? = null
    // Chooses dark or light status-bar font each time the tab becomes visible in
    // setUserVisibleHint.
    internal var mStatusBarDark = false
    // Ad-dialog banners held while the tab is hidden, so setUserVisibleCompat can show them once
    // it becomes visible; set back to null after they are queued.
    private var mDialogBannerList: List<BannerBean>? = null
    // Snapshot of the banners last pushed to the carousel. putBanner compares against it to skip
    // calling setData again with an equal list.
    private val banner_oldList: MutableList<BannerBean> = ArrayList()
    // Banners currently in the carousel; read by the page-change blur and by banner exposure.
    private var banner_headList: List<BannerBean>? = null

    // Exposure buffers for one pass of the main list. They are filled by the exposure listeners,
    // handed to compareExposeData when the last item is reached, then cleared.
    private lateinit var homeRecentGameList: MutableList<String>
    private lateinit var homeBannerDataList: MutableList<String>
    private lateinit var voiceDataList: MutableList<String>
    // Map from report category to serialized items, rebuilt on each completed exposure pass.
    private lateinit var newExposeData: MutableMap<String, MutableList<String>>
    private var mRealNameAuthDialog: RealNameAuthDialog? = null

    //当前正在播放
    internal var playIndex = -1
    // Makes putHomeData ask the activity to refresh the unread count only on the first data
    // delivery.
    private var firstStart = true
    // When true, the next completed exposure pass is reported whatever the previous snapshot was.
    // onResume and some ExposeEvents set it; compareExposeData clears it.
    private var needExpose = false

    @BindView(R.id.tv_hot_word)
    lateinit var mTvHotWord: TextView

    @BindView(R.id.iv_message)
    lateinit var mIvMessage: ImageView

    @BindView(R.id.fl_search_bar)
    lateinit var mFlSearchBar: LinearLayout

    // Tracks the horizontal recent-games list inside the header, using the search-bar height as
    // the top edge that hides items.
    private var recentGamesExposureManager: RvExposureManager2? = null
    private var rvExposureManager: RvExposureManager? = null
    // Banner behind the floating view. The floating view's click handler dereferences it with !!,
    // so showSuspendBanner must have run before a logged-in user taps it.
    private var mSuspendBanner: BannerBean? = null

    internal var obsShow: Boolean = false
    internal var heightToTop: Int = 0
    // Scroll fraction used by setSearchBarBackground; reset to 0 on scroll-to-top.
    internal var scale = 0f

    companion object {
        @JvmStatic
        fun instance(): HomeTabFragmentNew {
            return HomeTabFragmentNew()
        }
    }

    override fun getLayoutById(): Int {
        return R.layout.fragment_home_tab
    }

    // Builds the header sections before the cache is applied, so putBanner and loadCache find
    // their views. It also creates the exposure buffers, and it registers EventBus, which
    // onDestroy undoes.
    override fun initViewAndData() {
        initHeadView()
        initRecentGameRecycleView()
        initExclusiveGameRecycleView()

        // Shows cached modules and banners at once, before the network requests in startRequest
        // return.
        NetCacheUtil.getHomeModuleData()?.also {
            mPresenter.loadCache(it)
        }

        NetCacheUtil.getHomeBannerData()?.also {
            putBanner(it)
        }
        mTvGiftLp = mTvGift.layoutParams as ViewGroup.MarginLayoutParams
        // Measures the gift label once after its first layout and removes the listener, keeping
        // the full width that setSearchBarBackground scales down. The isInitialized check guards
        // against a callback after the view binding is gone.
        mTvGift.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (this@HomeTabFragmentNew::mTvGift.isInitialized) {
                    mTvGift.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    mTvGiftWidth = mTvGift.width
                }
            }
        })
        // The buffers and oldMap are lateinit, so they must exist before any exposure callback or
        // compareExposeData runs.
        homeRecentGameList = mutableListOf()
        homeBannerDataList = mutableListOf()
        voiceDataList = mutableListOf()
        oldMap = mutableMapOf()

        // Both managers take the search bar's height at this moment; putHomeData later updates the
        // recent-games manager with the laid-out height.
        recentGamesExposureManager = RvExposureManager2("首页菜单最近游戏", mLlSearchBar.height)
        rvExposureManager = RvExposureManager(mLlSearchBar.height, true)

        EventBus.getDefault().register(this)
    }

    override fun initEvent() {
        // Posts ExposeEvent 101. homeExposeEvent does not act on that index, so only other
        // subscribers can respond to it.
        mHeadView.findViewById<TextView>(R.id.tv_connect_cloud_computer).setOnClickListener {
            EventBus.getDefault().post(ExposeEvent(101))
        }
        mHeadView.findViewById<BGABanner>(R.id.banner_head).setDelegate { banner, itemView, model, position ->
            AdUtil.clickBanner(mActivity, model as BannerBean, "", "home_banner")
        }

        // Recomputes the blurred header background whenever the banner shown mostly on screen
        // changes.
        mHeadView.findViewById<BGABanner>(R.id.banner_head).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private var oldPosition = -1

            override fun onPageScrollStateChanged(state: Int) {

            }

            // Picks the page that covers more than half the view. For example, with 3 banners,
            // position 2 and offset 0.7, curr becomes 3 and wraps to 0, the first page of the
            // loop.
            override fun onPageScrolled(position: Int, scale: Float, positionOffsetPixels: Int) {
                if (banner_headList != null) {
                    var curr = position
                    if (scale > 0.5) {
                        curr++
                    }
                    if (curr == banner_headList?.size ?: 0) {
                        curr = 0
                    }
                    // Loads the blurred image only when the dominant page changes, not on every
                    // scroll frame. The size check drops an index left over from an older, longer
                    // list.
                    if (oldPosition != curr) {
                        if (curr >= (banner_headList?.size ?: 0)) {
                            return
                        }
                        oldPosition = curr
                        // The try block catches failures when the blurred bitmap arrives after the
                        // header or resources are no longer usable.
                        GlideUtil.asBitmapWithBlur(mContext, banner_headList!![oldPosition].banner_image, 20f) {
                            try {
                                mHeadView.findViewById<FrameLayout>(R.id.fl_banner).background = BitmapDrawable(resources, it)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    }
                }
            }

            override fun onPageSelected(position: Int) {
            }

        })
        mHeadView.findViewById<BGABanner>(R.id.banner_head).setAdapter(this)
        // Lets the floating ad be dragged with a slop of 5; setHorizionalMove(false) limits the
        // drag to that one setting on the helper. A tap goes to the click listener instead.
        val viewDragHelper = ViewDragHelper(mLLSuspendView, 5)
        viewDragHelper.setOnViewClickedListener {
            // A visitor is sent to quick login and the host activity is finished; a logged-in user
            // follows the floating banner's link.
            if (UserInfoCache.getUserType() == "visitor") {
                QuickLoginActivity.launch(mContext, 1)
                mActivity.finish()
            } else {
                AdUtil.clickBanner(mContext, mSuspendBanner!!, "", "home_floating_ad_solt")
            }
        }.setHorizionalMove(false)
        mLLSuspendView.setOnTouchListener(viewDragHelper)
        val toDimen = R.dimen.px160.toDimen()
        // Called for each recent game that becomes visible. The item is serialized with Gson
        // either for an immediate report or into the batch for the whole page.
        recentGamesExposureManager?.setRecyclerItemExposureListener(mHeadView.findViewById(R.id.rv_recent_games), object : OnItemExposureListener2 {
            override fun onItemViewVisible(position: Int, rvName: String, homeCall: Boolean, exposeOver: Boolean) {
                // homeCall false means the user scrolled the horizontal list, so the item is
                // reported at once as type 4. Otherwise it waits in homeRecentGameList for the
                // next completed pass of the main list.
                if (!homeCall) {
                    //直接上报
                    ExposePresenter.getInstance().reportExposeElement(4, GsonHelper.getGson().toJson(mRecentGamesAdapter?.getData()?.get(position)), "首页菜单最近游戏", "首页菜单最近游戏")
                } else {
                    homeRecentGameList.add(GsonHelper.getGson().toJson(mRecentGamesAdapter?.getData()?.get(position)))
                }

            }
        })
        // Exposure of the main list. Position 0 is the header, and later positions are shifted by
        // one to index mHomeAdapter.data.
        rvExposureManager?.setRecyclerItemExposureListener(mBaseRecycler, object : OnItemExposureListener {
            override fun onItemViewVisible(visible: Boolean, position: Int, dataOver: Boolean) {

                // The carousel counts as exposed only if it shows below the search bar; every
                // banner in the current list is then queued.
                if (position == 0) {
                    //轮播图上报
                    if (RvExposureManager.isViewTopShowing(mHeadView.findViewById<BGABanner>(R.id.banner_head), mLlSearchBar.height)) {
                        for (item in banner_headList.orEmpty()) {
                            homeBannerDataList.add(GsonHelper.getGson().toJson(item))
                        }
                    } else {
                        RvExposureManager.isViewTopShowing(mHeadView.findViewById<RecyclerView>(R.id.rv_recent_games), mLlSearchBar.height)
                    }
                    // Asks the recent-games manager to check its items as part of the page pass,
                    // which fills homeRecentGameList through the homeCall branch.
                    recentGamesExposureManager?.homeNestedUpdateVisible(true, true)
                } else {
                    // Subtracts one for the header. For example, list position 3 is module
                    // data[2].
                    if (mHomeAdapter.data[position - 1].web_service_type == 1) {
                        //语音房判断
                        if (!mHomeAdapter.isShowing(mLlSearchBar.height)) {
                            return
                        }
                        voiceDataList.add(GsonHelper.getGson().toJson(mHomeAdapter.data[position - 1]))
                    } else {
                        mHomeAdapter.getExposeItem(position, mHomeAdapter.data[position - 1].service_name)
                    }

                    // dataOver marks the end of a pass. The buffers are bundled into one keyed
                    // map, which is compared and reported as a whole.
                    if (dataOver) {
                        newExposeData = mutableMapOf()

                        // An empty category gets the marker "1", so each key is still present and
                        // keeps the key count stable for compareExposeData; reportExposeData skips
                        // any list whose first element is "1".
                        if (homeBannerDataList.size == 0) {
                            homeBannerDataList.add("1")
                        }
                        if (homeRecentGameList.size == 0) {
                            homeRecentGameList.add("1")
                        }
                        if (voiceDataList.size == 0) {
                            voiceDataList.add("1")
                        }

                        newExposeData["首页菜单banner"] = homeBannerDataList
                        newExposeData["首页最近游戏"] = homeRecentGameList
                        newExposeData["开黑语音房"] = voiceDataList

                        // Module exposures gathered by the adapter are copied into fresh lists, so
                        // later changes to dataMap cannot change the map handed to
                        // compareExposeData.
                        for ((key, value) in mHomeAdapter.dataMap) {
                            newExposeData[key] = mutableListOf()
                            newExposeData[key]!!.addAll(value)
                        }

                        // The buffers are cleared only after compareExposeData has copied their
                        // contents into oldMap, when it takes a snapshot.
                        compareExposeData(newExposeData)
                        homeRecentGameList.clear()
                        homeBannerDataList.clear()
                        voiceDataList.clear()
                    }
                }

                if (position == mHomeAdapter.data.size + 1) {

                }
            }

        })

        //监听搜索框背景透明渐变
        mBaseRecycler.post {
            // Posted so the listener is added after the list's first layout; it receives this
            // fragment and the px160 dimension.
            mBaseRecycler.addOnScrollListener(HomeTabScrollListener(this, toDimen.toFloat()))
        }

        // 刷新token
        mPresenter.addRxBusSubscribe(RefreshTokenEvent::class.java) {
            mPresenter.initRequest()
        }
        // 刷新独占游戏
        mPresenter.addRxBusSubscribe(RefreshExclusiveGame::class.java) {
            mPresenter.requestExclusiveGamesList()
        }
        //获取个人信息
        mPresenter.addRxBusSubscribe(MineInfoBean::class.java) {
            if (1 == it.is_real_name) {
                // Completing real-name auth closes any open auth dialog before the next step.
                if (mRealNameAuthDialog?.isShowing == true) {
                    mRealNameAuthDialog?.dismiss()
                }
                if (1 == it.limit_youth_btn && !DateEx.isToday(SPUtils.get("key_youth_model_dialog_showed_time", ""))) {
                    YouthModelDialog(mContext).show()
                } else {
                    mPresenter.getDailyCheck()
                }
            } else {
                if (2 == it.identity_auth_btn) {
                    if (1 == it.limit_youth_btn && !DateEx.isToday(SPUtils.get("key_youth_model_dialog_showed_time", ""))) {
                        YouthModelDialog(mContext).show()
                    } else {
                        mPresenter.getDailyCheck()
                    }
                } else {
                    if (!DateEx.isToday(SPUtils.get("key_youth_model_dialog_showed_time", ""))) {
                        YouthModelDialog(mContext).show()
                    } else {
                        mPresenter.getDailyCheck()
                    }
                }
            }
        }
        //签到
        mPresenter.addRxBusSubscribe(DailyCheckEvent::class.java) {
            mPresenter.requestHomeAdDialog()
        }
        //应用升级
        mPresenter.addRxBusSubscribe(UpdateAppEvent::class.java) {
            mPresenter.checkRealName()
        }
        //获取个人信息
        mPresenter.addRxBusSubscribe(MinorsCheckBean::class.java) {
            mPresenter.getMineInfo()
        }
        //青少年模式
        mPresenter.addRxBusSubscribe(YouthModelEvent::class.java) {
            mPresenter.getDailyCheck()
        }
        //实名认证
        mPresenter.addRxBusSubscribe(RealNameAuthEvent::class.java) {
            if (mRealNameAuthDialog?.isShowing == true) {
                mRealNameAuthDialog?.dismiss()
            }
        }

        //回到顶部
        mPresenter.addRxBusSubscribe(ScrollToTopEvent::class.java) {

            mBaseRecycler.scrollToPosition(0)
            heightToTop = 0
            scale = 0F
            setSearchBarBackground(scale)

            mBaseRecycler.scrollToPosition(0)
        }
        //未读消息变化
        mPresenter.addRxBusSubscribe(UnreadMessageChangedEvent::class.java) {
            showNotificationCount(it.count)
        }

        // Long press switches the recent games into delete mode; returning false leaves the event
        // unconsumed.
        mRecentGamesAdapter?.setOnItemLongClickListener { adapter, view, position ->
            mRecentGamesAdapter?.showDeleteIcon()
            return@setOnItemLongClickListener false
        }
        mExclusiveGamesAdapter?.setOnItemClickListener { adapter, view, position ->
            var productCode: String? = mExclusiveGamesAdapter?.data?.get(position)?.product_code
            NewServiceInfoActivity.lunchActivity(mContext, productCode)
        }
        // click_type 3 opens the game detail page. Any other type connects straight to the game,
        // and only when the context is an AppCompatActivity, after saving the icon URL for the
        // floating window.
        mRecentGamesAdapter?.setOnItemClickListener { adapter, view, position ->
            val productBean = mRecentGamesAdapter?.data?.get(position)
            if (productBean != null && 3 == productBean.click_type) {
                NewServiceInfoActivity.lunchActivity(mContext, productBean.product_code)
            } else {
                if (mContext is AppCompatActivity) {
                    SPUtils.put("KEY_FLOATING_IMG_URL", productBean?.game_icon)
                    ServiceHelper.getInstance().connect(mContext as AppCompatActivity, productBean?.product_code)
                    TrackUtil.trackConnect(productBean?.game_name, "1", "图标", productBean?.product_code)
                }
            }

        }
        mRecentGamesAdapter?.setDeleteGameListener {
            mPresenter.deleteOftenGame(it)
        }
    }


    // Disables nested scrolling and item animations on the main list, and enables over-scroll
    // bounce and drag on the refresh layout.
    override fun initRecyclerView() {
        mHomeAdapter = HomeModuleAdapterNew(null)
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext)
        mBaseRecycler.isNestedScrollingEnabled = false
        mBaseRecycler.itemAnimator = null
        mHomeAdapter.bindToRecyclerView(mBaseRecycler)
        // The footer is the adapter's last item; homeExposeEvent tells the exposure manager to
        // ignore that position.
        mHomeAdapter.setFooterView(initFootView())

        mSmartRefresh.setEnablePureScrollMode(false)
        mSmartRefresh.setEnableOverScrollBounce(true)
        mSmartRefresh.setEnableOverScrollDrag(true)
    }

    // Reconnects the web socket if it is down before requesting data, and logs the time of the
    // attempt.
    override fun startRequest() {
        if (!WebSocketClientWrapper.getInstance().isConnected) {
            WebSocketHelper.instance().connect()
        }
        mPresenter.initRequest()
        LogFile.logConnect(TimeUtils.getNowTimeS() + " HomeTabFragmentNew startRequest connect")
    }


    override fun immersionBarEnabled(): Boolean = true


    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.transparent)
                .init()
    }


    // A pending ad dialog held back while the tab was hidden is shown when it becomes visible;
    // hiding the tab stops any game preview that is playing.
    override fun setUserVisibleCompat(userVisibleCompat: Boolean) {
        if (userVisibleCompat) {
            if (!ListUtil.isEmpty(mDialogBannerList)) {
                showAdDialog(mDialogBannerList!!)
            }
        }
        if (!userVisibleCompat) {
            //tab主页切换回之前停止当前正在播放的关
            mHomeAdapter.hidePlayGame()
        }
    }

    // A null list clears the carousel. At most 5 server banners are kept, then the channel banner
    // may be added, so up to 6 can show. For example, 7 server banners become 5, or 6 on the
    // matching channel.
    override fun putBanner(list: List<BannerBean>?) {
        var mHomeBannerList: List<BannerBean> = ArrayList()

        if (list != null) {
            var bannerList: List<BannerBean> = list
            if (bannerList.size > 5) {
                bannerList = bannerList.subList(0, 5)
            }
            // The cast relies on the incoming list, or its subList, being mutable at run time.
            addUnicobanner_headIfNeed(bannerList as MutableList<BannerBean>)
            mHomeBannerList = bannerList
        }

        // click_type 5 banners are flagged with isShowMw; fillBannerItem draws the game-guide
        // overlay for the same type.
        mHomeBannerList.forEach { it.isShowMw = it.click_type == 5 }
        banner_headList = mHomeBannerList
        // Skips setData when the content matches the previous list, so a refresh with equal data
        // does not rebuild the carousel.
        if (!equalsList(mHomeBannerList, banner_oldList)) {
            mHeadView.findViewById<BGABanner>(R.id.banner_head).setData(mHomeBannerList, null)
        }
        banner_oldList.clear()
        banner_oldList.addAll(mHomeBannerList)
    }

    // Slides the floating view over 200 to x offset 0 to show it, or to its own width to push it
    // off the right edge.
    override fun toggleSuspendView(isShow: Boolean) {
        AnimatorUtil.xScroll(mLLSuspendView, 200, to = if (isShow) 0 else mLLSuspendView.width)
    }

    fun delayCloseSuspendView(time: Long) = mPresenter.delayCloseSuspendView(time)

    // Stores the banner for clicks, but shows the floating view only when there is an image; .svga
    // files go to the SVGA player and any other image to Glide.
    override fun showSuspendBanner(bannerInfo: BannerBean) {
        mSuspendBanner = bannerInfo
        if (bannerInfo.banner_image.isONotEmpty()) {
            mLLSuspendView.visibility = View.VISIBLE
            toggleSuspendView(true)
            if (bannerInfo.banner_image?.endsWith("svga") == true) {
                SvgaKit.getInstance().loadSvga(bannerInfo.banner_image, mIvSuspendView)
            } else {
                GlideUtil.loadImage(mContext, bannerInfo.banner_image, mIvSuspendView)
            }
        }
    }

    // Saves the list, then returns if the tab is hidden so setUserVisibleCompat can try again
    // later.
    override fun showAdDialog(bannerList: List<BannerBean>) {
        mDialogBannerList = bannerList
        if (!userVisibleHint) {
            return
        }
        // Each AdInfo gets its list index as its image id, so a click maps back to the matching
        // BannerBean.
        val advInfoList: List<AdInfo> = bannerList.mapIndexed { index, bannerBean ->
            AdInfo(bannerBean.banner_name, bannerBean.jump_link, bannerBean.banner_image).also {
                it.setActivityImgId(index)
            }
        }
        val adManager = AdManager(mActivity, advInfoList)
        adManager.setOnImageClickListener({ _, advInfo ->
            if ((mActivity as HomePageActivityNew).loginIfVisitor()) {
                return@setOnImageClickListener
            }
            AdUtil.clickBanner(mContext, bannerList[advInfo?.activityImgId ?: 0])
            adManager.dismissAdDialog()
            ExposePresenter.getInstance().stopTimer()
            // Closing by click or by the close button stops the exposure timer, posts ExposeEvent
            // 77 to rerun list exposure, and calls exeNextAction to advance the activity's dialog
            // queue.
            EventBus.getDefault().post(ExposeEvent(77))
            (mActivity as HomePageActivityNew).exeNextAction()

            val data = HashMap<String, String>()
            data["ad_position"] = "1"
            if (advInfo?.title?.isNotEmpty() == true) {
                data["ad_title"] = advInfo.title
            }
            data["ad_type"] = "2"
        })
        adManager.setOnCloseClickListener({
            ExposePresenter.getInstance().stopTimer()
            EventBus.getDefault().post(ExposeEvent(77))
            (mActivity as HomePageActivityNew).exeNextAction()
            // When the close callback passes true, today's date is stored under the no-reminder
            // key.
            if (it) {
                SPUtils.put("key_home_box_banner_no_reminder_time", DateEx.getTodayDate())
            }
        })

        (mActivity as HomePageActivityNew).addActionQueue {
            adManager.setCommonSize().showAdDialog(-12, 0)
            //所有广告弹窗曝光
            ExposePresenter.getInstance().stopTimer()
            ExposePresenter.getInstance().reportExposeElement(0, GsonHelper.getGson().toJson(adManager.getAdvInfoListList().get(0)), "首页广告", "首页广告")
        }
        // Cleared after queuing so the next visibility change does not queue the same dialog
        // twice.
        mDialogBannerList = null
    }

    override fun refreshList() {
        mHomeAdapter.notifyDataSetChanged()
    }

    override fun showHotWord(word: String) {
        mTvHotWord.text = word
    }

    // Saves the search-bar height for other screens and updates the recent-games exposure edge now
    // that layout has run.
    override fun putHomeData(list: List<HomeModuleBean>) {
        SPUtils.put("searchBarHeight", mLlSearchBar.height)
        recentGamesExposureManager?.setTopHeight(mLlSearchBar.height)

        // Must run before setNewData, so the adapter binds the sorted products and the inserted
        // steam placeholders.
        setModule18(list)

        if (obsShow) {
            mHomeAdapter.setObsShow(obsShow)
            if (playIndex >= 0) {
                mHomeAdapter.hidePlayGame()
            }
        }

        mHomeAdapter.setNewData(list)
        // Only the first delivery asks the activity to refresh its unread count.
        if (firstStart) {
            (activity as HomePageActivityNew).refreshUnReadCount()
            firstStart=false
        }
        // ExposeEvent 11 makes homeExposeEvent force a fresh exposure pass and set the footer as
        // the ignored position.
        EventBus.getDefault().post(ExposeEvent(11))
    }

    // Changes only the first module with web_service_type 18: it sorts its products when there are
    // two or more, sets each to click_type 3, then inserts placeholder HomeGameBeans.
    private fun setModule18(body: List<HomeModuleBean>) {
        body.find { it.web_service_type == 18 }?.apply {
            if ((product?.size ?: 0) > 1) {
                product?.sortWith(HomeGameTypeComparator())
            }
            product?.forEach { product -> product.apply { click_type = 3 } }
            //添加steam 绑定空数据
            if (is_bind_steam == 0) {
                product?.add(0, HomeGameBean(1, last_pay = "绑定steam账户", source = "获取-我的游戏"))
                product?.add(1, HomeGameBean(2))
            } else if (steam_count in 1..5) {
                product?.add(steam_count, HomeGameBean(2))
            }
        }

    }

    // After a successful order, it reloads the home data, confirms with a toast, and offers the
    // notification-settings dialog when notifications are off and the saved flag is false.
    override fun refreshOrderList() {
        mPresenter.initRequest()
        ToastUtil.show(resources.getString(R.string.home_ordered_sucess))
        if (!PermissionUtil.isNotificationEnabled(mContext) && !(SPUtils.get("show_order_notification_setting", false))) {
            OpenNotificationDialog(mContext).show()
        }
    }

    override fun showDailyCheck(bean: DailyCheckBeanNew) {
        DailyCheckDialog(mContext, bean).show()
    }

    // Hides the floating ad and saves today's date as yyyy/MM/dd under the suspend-close key.
    @OnClick(2131297571)
    fun closeSuspend() {
        mLLSuspendView.visibility = View.INVISIBLE
        SPUtils.put("key_home_suspend_close_time",
                DateEx("yyyy/MM/dd", System.currentTimeMillis()).toString())
    }

    private fun initHeadView() {
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.head_home_tab, null)
        mHomeAdapter.setHeaderView(mHeadView)
        ImmersionBar.setStatusBarView(mActivity, mViewStatusBar)
    }

    //联通权益渠道添加专享banner
    private fun addUnicobanner_headIfNeed(mBannerList: MutableList<BannerBean>) {
        // Prefers the Walle channel and falls back to ChannelUtil when Walle returns null; only
        // the exact channel string adds the extra banner at the end.
        var channel: String? = WalleChannelReader.getChannel(App.getInstance() as Context?)
        channel = channel ?: ChannelUtil.getChannel(App.getInstance() as Context?)
        if ("fenreren_android_liantongquanyi" == channel) {
            mBannerList.add(BannerBean(0, "上海联通用户专享", 2, "https://at.umtrack.com/j0H9Hb",
                    "http://static.example/picture/liantong.png", "#ff0000", 0, "", "", "", 1, 0))
        }
    }

    // distinct() drops entries that are equal to earlier ones; an empty list hides the whole
    // recent-games section.
    override fun refreshOftenGameList(list: List<ProductCodeBeanNew.ProductBean>) {
        if (list.isONotEmpty()) {
            mHeadView.findViewById<View>(R.id.layout_recent_games).visibility = View.VISIBLE
            mRecentGamesAdapter!!.setNewData(list.distinct())
        } else {
            mHeadView.findViewById<View>(R.id.layout_recent_games).visibility = View.GONE
        }
    }

    private val exclusicveList: MutableList<ExclusiveBean> = mutableListOf()

    // Keeps the full de-duplicated list for shuffling but shows only the first two. The
    // change-group button appears only when there are more than two to rotate through.
    override fun refreshExclusiveGameList(list: List<ExclusiveBean>) {
        if (list.isONotEmpty()) {
            mHeadView.findViewById<View>(R.id.layout_exclusive_games).visibility = View.VISIBLE
            val distinctList = list.distinct()
            val crowdedList2 = if (distinctList.size > 2) distinctList.subList(0, 2) else distinctList
            exclusicveList.clear()
            exclusicveList.addAll(distinctList)
            mExclusiveGamesAdapter!!.setNewData(crowdedList2)
            mHeadView.findViewById<TextView>(R.id.tv_change_group).visibility = if (distinctList.size > 2) View.VISIBLE else View.GONE

        } else {
            mHeadView.findViewById<View>(R.id.layout_exclusive_games).visibility = View.GONE
        }
    }

    private fun initRecentGameRecycleView() {
        mHeadView.findViewById<RecyclerView>(R.id.rv_recent_games).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mHeadView.findViewById<RecyclerView>(R.id.rv_recent_games).isNestedScrollingEnabled = false
        mHeadView.findViewById<RecyclerView>(R.id.rv_recent_games).itemAnimator = null
        mRecentGamesAdapter = RecentGamesAdapter()
        mHeadView.findViewById<RecyclerView>(R.id.rv_recent_games).itemAnimator?.changeDuration = 0
        mHeadView.findViewById<RecyclerView>(R.id.rv_recent_games).adapter = mRecentGamesAdapter

    }

    private fun initExclusiveGameRecycleView() {
        mHeadView.findViewById<RecyclerView>(R.id.rv_exclusive_games).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mHeadView.findViewById<RecyclerView>(R.id.rv_exclusive_games).isNestedScrollingEnabled = false
        mHeadView.findViewById<RecyclerView>(R.id.rv_exclusive_games).itemAnimator = null
        mExclusiveGamesAdapter = ExclusiveGameAdapter()
        mHeadView.findViewById<RecyclerView>(R.id.rv_exclusive_games).itemAnimator?.changeDuration = 0
        mHeadView.findViewById<RecyclerView>(R.id.rv_exclusive_games).adapter = mExclusiveGamesAdapter
        // Shuffles the full list and shows its first two. The button is only visible with more
        // than two items, so subList(0, 2) has enough elements.
        mHeadView.findViewById<TextView>(R.id.tv_change_group).setOnClickListener {
            Collections.shuffle(exclusicveList)
            mExclusiveGamesAdapter?.setNewData(exclusicveList.subList(0, 2))
        }
    }

    override fun onResume() {
        super.onResume()
        // The idle handler runs once, when the main queue is next idle; returning false removes
        // it. It reloads recent and exclusive games without delaying the resume frame.
        Looper.myQueue().addIdleHandler {
            mPresenter.requestOftenGameList()
            mPresenter.requestExclusiveGamesList()
            false
        }
        // Forces an exposure report for what is on screen after the next layout pass.
        if (mBaseRecycler != null) {
            mBaseRecycler.post {
                needExpose = true
                rvExposureManager?.updateVisible()
            }
        }
        initImmersionBar()
    }

    // Indices 99, 11 and 77 force a full exposure pass after layout; index 11, sent after new home
    // data, also sets the footer position as ignored.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homeExposeEvent(exposeEvent: ExposeEvent) {
        if (mBaseRecycler != null) {
            if (99 == exposeEvent.index || 11 == exposeEvent.index || 77 == exposeEvent.index) {
                mBaseRecycler.post {
                    needExpose = true
                    rvExposureManager?.updateVisible()
                }
            }
        }
        if (11 == exposeEvent.index) {
            rvExposureManager?.setIgnorePosition(mHomeAdapter.itemCount - 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSteamAccountEevent(event: RefreshSteamAccountEevent) {
        mPresenter.initRequest()
    }

    // Stops the exposure timer and any game preview, and leaves delete mode in recent games, so
    // nothing carries over to the next visit.
    override fun onPause() {
        super.onPause()
        ExposePresenter.getInstance().stopTimer()
        mHomeAdapter.hidePlayGame()

        mRecentGamesAdapter?.hideDeleteIcon()
    }

    // Balances the EventBus registration made in initViewAndData.
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * 滑动渐变,颜色计算
     */
    internal fun setSearchBarBackground(scale: Float) {
        val startColor = R.color.white.toResC()
        val endColor = R.color.transparent_white.toResC()

        // f1 is the inverse of scale and weights each colour pair, so scale 0 gives f1 1 and scale
        // 1 gives f1 0.
        val f1 = (1 - scale)
        val searchColor = smoothToColor(startColor, f1, endColor)
        val drawable_searchview = getPaintDrawable(searchColor, 0F, 0F, 0F, R.dimen.px24.toDimen(), R.dimen.px24.toDimen())
        mLlSearchBar.background = drawable_searchview


        val hotWordBgStartColor = R.color.cl_f4f6f8.toResC()
        val hotWordBgEndColor = R.color.cl_19ff.toResC()
        val hotWordBgColor = smoothToColor(hotWordBgStartColor, f1, hotWordBgEndColor)
        val drawable_hotword = getPaintDrawable(hotWordBgColor, R.dimen.px32.toDimen())
        mFlSearchBar.background = drawable_hotword

        val giftBgStartColor = R.color.cl_33_ffd54b.toResC()
        val giftBgEndColor = R.color.cl_19ff.toResC()
        val giftBgColor = smoothToColor(giftBgStartColor, f1, giftBgEndColor)
        val drawable_gift = getPaintDrawable(giftBgColor, R.dimen.px32.toDimen())
        mLlGift.background = drawable_gift


        val iconBgStartColor = R.color.cl_f4f6f8.toResC()
        val iconBgEndColor = R.color.cl_19ff.toResC()
        val iconBgColor = smoothToColor(iconBgStartColor, f1, iconBgEndColor)
        val drawable_iconBackground = getPaintDrawable(iconBgColor, R.dimen.px32.toDimen())
        mIvMessage.background = drawable_iconBackground

        // Narrows and fades the gift label as scale rises. For example, scale 0.25 gives f1 0.75,
        // so a 200-pixel label becomes 150 pixels with text alpha 191.
        mTvGiftLp?.width = (f1 * mTvGiftWidth).toInt()
        mTvGiftLp?.rightMargin = (f1 * R.dimen.px16.toDimen()).toInt()
        mTvGift.layoutParams = mTvGiftLp
        mTvGift.setTextColor(mTvGift.textColors.withAlpha((255 * f1).toInt()))

        val textColor = smoothToColor(R.color.cl_99.toResC(), f1, R.color.white.toResC())
        mTvHotWord.setTextColor(textColor)
    }

    // Set in initViewAndData: the layout params and the width measured once by the layout
    // listener.
    private var mTvGiftLp: ViewGroup.MarginLayoutParams? = null
    private var mTvGiftWidth: Int = 0

    @OnClick(R.id.fl_search_bar)//点击搜索词跳转到搜索页
    fun enterSearchAct() {
        SearchGameActivity.launch(mContext, mTvHotWord.text.toString(), "71")
    }

    @OnClick(2131297191)
    fun enterCharge() {
    }

    @OnClick(R.id.iv_message)
    fun enterMessageAct() {
    }

    // Pages are reused, so the game-guide overlay is hidden again in the else branch for banners
    // whose click_type is not 5.
    override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: BannerBean?, position: Int) {
        val view = itemView?.findViewById<ImageView>(R.id.iv_banner)
        view?.scaleType = ImageView.ScaleType.FIT_XY
        GlideUtil.loadImage(context, model?.banner_image, view)
        itemView?.let {
            // click_type 5 fills the overlay with icon, name and description. The arrow and the
            // overlay both open jump_link, passing 13 and 12 to AdUtil.handleClick.
            if (model != null && model.click_type == 5) {
                it.findViewById<FrameLayout>(R.id.baner_head_fr_game_guide).visibility = View.VISIBLE
                GlideUtil.loadImage(this@HomeTabFragmentNew, model.game_icon, it.findViewById<ImageView>(R.id.banner_head_iv_game_img))
                it.findViewById<TextView>(R.id.banner_head_tv_game_name)?.text = model.game_name
                it.findViewById<TextView>(R.id.banner_head_tv_game_describe).text = model.game_desc
                it.findViewById<ImageView>(R.id.banner_head_iv_run_into).setOnClickListener { _ ->
                    AdUtil.handleClick(mActivity, 13, model.jump_link, null)
                }
                it.findViewById<FrameLayout>(R.id.baner_head_fr_game_guide).setOnClickListener(View.OnClickListener { _ ->
                    AdUtil.handleClick(mActivity, 12, model.jump_link, null)
                })
            } else {
                it.findViewById<FrameLayout>(R.id.baner_head_fr_game_guide).visibility = View.GONE
            }
        }
    }

    // Builds the centered no-more-data text appended as the list footer.
    private fun initFootView(): View {
        val footView = TextView(mContext)
        footView.textSize = 12f
        footView.setTextColor(resources.getColor(R.color.cl_c4c4c4))
        footView.text = R.string.no_more_data.toResS()
        footView.gravity = Gravity.CENTER
        footView.setPadding(0, ScreenUtil.dp2px(8F), 0, ScreenUtil.dp2px(20F))
        return footView
    }

    // Copies attention and live-room counts from the two maps onto recent games first, then onto
    // the products of each module, updating the item views that are currently laid out.
    override fun refreshListGame(gameLiveBean: GameLiveBean) {
        val data: List<HomeModuleBean> = mHomeAdapter.data
        val gameRoomNum = gameLiveBean.gameRoomNum
        val liveMap: Map<String, String>? = gameRoomNum
        val gameUserNum = gameLiveBean.gameUserNum
        val attentionMap: Map<String, String>? = gameUserNum
        //遍历recentGames展示关注、直播数据
        recentLiveFlag(attentionMap, liveMap)
        // Module views start after the header rows. headIndex advances even for modules with no
        // products, so later modules stay matched to their rows.
        var headIndex = mHomeAdapter.headerLayoutCount
        for (module in data) {
            val view: View? = mHomeAdapter.getViewByPosition(headIndex, R.id.rv_game)
            headIndex++
            if (module.product == null) {
                continue
            }
            var index = 0
            for (product in module.product!!) {
                var isSetNum = false
                val i = index++
                if (TextUtils.isEmpty(attentionMap?.get(product.product_code)).not()) {
                    product.attention = 1
                    isSetNum = true
                }
                val liveCount = liveMap?.get(product.product_code)
                if (TextUtils.isEmpty(liveCount).not()) {
                    product.liveCount = ParseUtil.toInt(liveCount)
                    isSetNum = true
                }
                if (isSetNum && view is ViewGroup) {
                    // The product's row is taken from the RecyclerView's layout manager, or by
                    // child index for a plain ViewGroup; the loop moves on when the item is not
                    // laid out.
                    val childView = (if (view is RecyclerView) view.layoutManager?.findViewByPosition(i) else view.getChildAt(i)) ?: continue
                    val liveLayout = childView.findViewById<LinearLayout>(R.id.ll_game_live_container)
                    val liveLogo = childView.findViewById<ImageView>(R.id.iv_game_live_flag)
                    val liveText = childView.findViewById<TextView>(R.id.tv_game_live_flag)
                    // Attention takes precedence over the live count for the label text; the
                    // live-flag animation starts in both of those branches.
                    when {
                        product.attention == 1 -> {
                            ViewUtil.setGone(true, liveLayout)
                            liveText?.setText(R.string.live_flag_attention)
                            ViewUtil.startAnimationDrawable(liveLogo)
                        }
                        product.liveCount != 0 -> {
                            ViewUtil.setGone(true, liveLayout)
                            liveText?.text = ResUtil.getS(R.string.live_flag_live_count, product.liveCount)
                            ViewUtil.startAnimationDrawable(liveLogo)
                        }
                        else -> {
                            //隐藏直播标签
                            ViewUtil.setGone(true, liveLayout)
                        }
                    }
                }
            }
        }
    }

    // On success, reloads recent games and leaves delete mode; on failure, the list and delete
    // icons stay as they are.
    override fun deleteOftenResult(success: Boolean) {
        if (success) {
            mPresenter.requestOftenGameList()
            mRecentGamesAdapter?.hideDeleteIcon()
        }
    }

    /**
     * recentGamesed 展示关注信息
     */
    private fun recentLiveFlag(attentionMap: Map<String, String>?, liveMap: Map<String, String>?) {
        // Runs only while the recent-games section is visible. Positions are shifted by the
        // adapter's header count to find each item view.
        if (mHeadView.findViewById<View>(R.id.layout_recent_games).visibility == View.VISIBLE) {
            val recentAdapter = mHeadView.findViewById<RecyclerView>(R.id.rv_recent_games).adapter
            if (recentAdapter is RecentGamesAdapter) {
                val data: List<ProductCodeBeanNew.ProductBean> = recentAdapter.data
                var index = 0
                for (bean in data) {
                    var isSetNum = false
                    val i = index++
                    val productCode = bean.product_code
                    if (attentionMap?.get(productCode).isNullOrEmpty().not()) {
                        bean.attention = 1
                        isSetNum = true
                    }
                    if (liveMap != null) {
                        val liveCount = liveMap[productCode]
                        if (liveCount.isNullOrEmpty().not()) {
                            bean.liveCount = ParseUtil.toInt(liveCount)
                            isSetNum = true
                        }
                    }
                    // Only items whose attention or live count changed in this pass are redrawn;
                    // items that are not laid out are skipped.
                    if (isSetNum) {
                        //更新view
                        val childAt = mHeadView.findViewById<RecyclerView>(R.id.rv_recent_games).layoutManager
                                ?.findViewByPosition(i + recentAdapter.headerLayoutCount)
                                ?: continue
                        //有关注数、或者有开播数，展示直播标签
                        val liveLayout = childAt.findViewById<LinearLayout>(R.id.ll_game_live_container)
                        val liveLogo = childAt.findViewById<ImageView>(R.id.iv_game_live_flag)
                        val liveText = childAt.findViewById<TextView>(R.id.tv_game_live_flag)
                        // Attention 1 shows the attention label, a non-zero live count shows the
                        // count, and in both cases the flag animates; otherwise the container is
                        // hidden.
                        when {
                            bean.attention == 1 -> {
                                //展示关注数
                                ViewUtil.setGone(false, liveLayout)
                                liveText?.setText(R.string.live_flag_attention)
                                ViewUtil.startAnimationDrawable(liveLogo)
                            }
                            bean.liveCount != 0 -> {
                                //展示开播数
                                ViewUtil.setGone(false, liveLayout)
                                liveText?.text = ResUtil.getS(R.string.live_flag_live_count, bean.liveCount)
                                ViewUtil.startAnimationDrawable(liveLogo)
                            }
                            else -> {
                                //隐藏直播标签
                                ViewUtil.setGone(true, liveLayout)
                            }
                        }
                    }
                }
            }
        }
    }

    private var homeOrderEvent: HomeOrderEvent? = null;

    // Keeps the event and asks the presenter to order its product; an event with no product_code
    // returns before the request.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun HomeOrderEvent(homeOrderEvent: HomeOrderEvent) {
        this.homeOrderEvent = homeOrderEvent
        // refreshOrderList is the presenter's success callback for this request.
        mPresenter.orderRequest(this.homeOrderEvent!!.product_code ?: return)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RefreshHome(refreshHomeEvent: RefreshHomeEvent) {
        mPresenter.initRequest()
    }

    //初始化红点
    private fun showNotificationCount(count: Int) {
        // Counts above 99 show as "99+"; for example, 120 displays "99+".
        if (count > 99) {
            view?.findViewById<TextView>(R.id.tv_msg_num)?.text = "99+"
        } else {
            view?.findViewById<TextView>(R.id.tv_msg_num)?.text = count.toString()
        }
        // The badge is hidden for zero or negative counts, and the activity's tab dot follows the
        // same condition.
        ViewUtil.setGone(count <= 0, view?.findViewById<View>(R.id.tv_msg_num))
        updateGameTabRedDot(count > 0)
    }

    private fun updateGameTabRedDot(isShow: Boolean) {
        if (context == null) {
            return
        }
        // Only a HomePageActivityNew host has the tab dot; the dot is set at the home tab's index.
        if (context is HomePageActivityNew) {
            (context as HomePageActivityNew).setUnReadDot(HomeViewPagerAdapter.getHomeIndex(), isShow)
        }
    }

    // Reapplies the status-bar style when the tab becomes visible, because another tab may have
    // changed it.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            if (mFragment != null) {
                if (mStatusBarDark) {
                    ImmersionBar.with(mFragment)
                            .fitsSystemWindows(false)
                            .statusBarDarkFont(true)
                            .statusBarColor(R.color.transparent)
                            .init()
                } else {
                    ImmersionBar.with(mFragment)
                            .fitsSystemWindows(false)
                            .statusBarDarkFont(false)
                            .statusBarColor(R.color.transparent)
                            .init()
                }
            }
        }
    }

    // Lists are treated as equal when both are non-null with the same size, the first contains
    // every item of the second, and their toString forms have the same length.
    private fun equalsList(aList: List<BannerBean>?, bList: List<BannerBean>?): Boolean {
        if (aList == null && bList != null
                || aList != null && bList == null) {
            return false
        }
        if (aList!!.size != bList!!.size) {
            return false
        }
        if (!aList.containsAll(bList)) {
            return false
        }
        // For example, two lists of three equal banners in a different order pass the containsAll
        // check and have the same toString length, so they count as equal.
        return aList.toString().length == bList.toString().length
    }

    // Copy of the last reported exposure map; compareExposeData compares each new pass against it.
    private lateinit var oldMap: MutableMap<String, List<String>>

    // Restarts the exposure timer, then reports each serialized item by category: module keys and
    // voice rooms as type 2, recent games as type 4, banners as type 1.
    private fun reportExposeData(newData: Map<String, List<String>>) {
        ExposePresenter.getInstance().stopTimer()
        ExposePresenter.getInstance().startTimer()
        newData.forEach { (k, _) ->
            if ("首页菜单banner" != k && "首页最近游戏" != k && "开黑语音房" != k) {
                for (s in newData[k]!!) {
                    ExposePresenter.getInstance().reportExposeElement(2, s, k, k)
                }
            }
            if ("首页最近游戏" == k) {
                // A list whose first element is the "1" marker had no real items and is skipped.
                if (newData[k]?.get(0) != "1") {
                    for (s in newData[k]!!) {
                        ExposePresenter.getInstance().reportExposeElement(4, s, "首页最近游戏", k)
                    }
                }
            }
            if ("首页菜单banner" == k) {
                if (newData[k]?.get(0) != "1") {
                    for (s in newData[k]!!) {
                        ExposePresenter.getInstance().reportExposeElement(1, s, "首页菜单banner", k)
                    }
                }
            }

            if ("开黑语音房" == k) {
                if (newData[k]?.get(0) != "1") {
                    for (s in newData[k]!!) {
                        ExposePresenter.getInstance().reportExposeElement(2, s, "开黑语音房", "开黑语音房")
                    }
                }
            }
        }
    }

    // A forced pass reports at once. Otherwise the first key shows the outcome: an empty oldMap, a
    // different key count, a key missing or empty in oldMap, or a changed list all report the
    // whole map and store a copy as the new oldMap. Only when every key matches is nothing
    // reported.
    private fun compareExposeData(newData: Map<String, List<String>>) {
        if (needExpose) {
            needExpose = false
            reportExposeData(newData)
            return
        }
        for ((key, value) in newData) {
            // Any difference in the key count, such as a module added or removed since the last
            // pass, is treated as new data.
            if (oldMap.isNotEmpty() && oldMap.keys.size == newData.keys.size) {
                if (oldMap.containsKey(key) && oldMap[key]!!.isNotEmpty()) {
                    // Lists are compared by their toString form, so the same items in a different
                    // order count as a change.
                    if (value.toString() == oldMap[key].toString()) {
                        continue
                    } else {
                        reportExposeData(newData)
                        oldMap = mutableMapOf()
                        newData.forEach { (k, v) ->
                            oldMap[k] = ArrayList(v)
                        }
                        return
                    }
                } else {
                    reportExposeData(newData)
                    oldMap = mutableMapOf()
                    newData.forEach { (k, v) ->
                        oldMap[k] = ArrayList(v)
                    }
                    return
                }
            } else {
                reportExposeData(newData)
                oldMap = mutableMapOf()
                newData.forEach { (k, v) ->
                    oldMap[k] = ArrayList(v)
                }
                return
            }
        }
    }

}
