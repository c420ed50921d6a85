/*
 * Runs a product's service detail screen: a header banner of images, videos and an optional
 * live-room card, name and tag rows, and a ViewPager whose tab 0 holds the detail fragment and
 * optional tab 1 holds a voice-room list. initViews and onNewIntent read the intent into
 * mCurProductCode and ask the presenter for service info and the expand list, and the presenter
 * answers through the View callbacks (setBaseInfo, setGameExpandList and the dialog methods),
 * which fill views and forward data to the fragments. The nested scroll height decides whether the
 * title bar is shown and which right-hand buttons it shows. Post-game dialogs go through
 * addActionQueue and call exeNextAction on dismiss so they appear one at a time. getShareData must
 * run before initFragment, because the fragment factory reads the share fields it fills in the
 * companion object.
 */
package com.fenreren.cloud.app.serviceinfo.newserviceinfo

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.OnClick

import cn.jzvd.JZVideoPlayer

import com.beltetra.matisse.utils.DateEx
import com.evvovia.base.components.AppInfo
import com.lornelia.dlbaselib.util.ToastUtil
import com.lornelia.gamestream.core.bean.LoadingBean
import com.lanvivia.voicemodel.callback.MenuListener
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListNewFragment
import com.lanvivia.voicemodel.utils.OnLayUtils
import com.lanvivia.voicemodel.utils.RoomUtil
import com.lanvivia.voicemodel.utils.SocialBridge
import com.lanvivia.voicemodel.utils.SvgaKit
import com.fenreren.cloud.R
import com.fenreren.cloud.app.archivemanagement.ArchiveManagementActivity
import com.fenreren.cloud.app.archivemanagement.util.TAnimationUtils
import com.fenreren.cloud.app.home.event.ServiceInfoEvent
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy
import com.fenreren.cloud.app.serviceinfo.adapter.ServiceFunctionTagAdapter
import com.fenreren.cloud.app.serviceinfo.adapter.ServiceTagAdapter
import com.fenreren.cloud.app.serviceinfo.scorsystem.ServiceStatementDialog
import com.fenreren.cloud.app.webview.WebViewActivity
import com.fenreren.cloud.bean.BannerBean
import com.fenreren.cloud.bean.ExpandOneKeyBean
import com.fenreren.cloud.bean.ExpandStartListBean
import com.fenreren.cloud.bean.HomeGameBean
import com.fenreren.cloud.bean.HotLive
import com.fenreren.cloud.bean.ServiceInfo
import com.fenreren.cloud.bean.ServiceInfoAd
import com.fenreren.cloud.bean.ServiceInfoBean
import com.fenreren.cloud.components.ProxyCacheServerHolder
import com.fenreren.cloud.core.base.BaseAcitivity
import com.fenreren.cloud.core.base.BaseFragmentAdapter
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar
import com.fenreren.cloud.core.common.component.tools.StatusBarTools
import com.fenreren.cloud.event.GameQuitShowFeedbackEvent
import com.fenreren.cloud.event.QueueStatusEvent
import com.fenreren.cloud.event.ServiceReleaseEvent
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.extend.isOEmpty
import com.fenreren.cloud.extend.toDimen
import com.fenreren.cloud.log.LogUtil
import com.fenreren.cloud.util.ActivityStartUtil
import com.fenreren.cloud.util.AdUtil
import com.fenreren.cloud.util.Cache
import com.fenreren.cloud.util.DialogUtil
import com.fenreren.cloud.util.GameLiveUtils
import com.fenreren.cloud.util.GlideUtil
import com.fenreren.cloud.util.ListUtil
import com.fenreren.cloud.util.ParseUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.util.SPListUtil
import com.fenreren.cloud.util.SPUtils
import com.fenreren.cloud.util.StringUtil
import com.fenreren.cloud.util.TrackTools
import com.fenreren.cloud.util.UserInfoCache
import com.fenreren.cloud.util.ViewUtil
import com.fenreren.cloud.util.addialog.AdManager
import com.fenreren.cloud.util.addialog.bean.AdInfo
import com.fenreren.cloud.wiget.EnhanceTabLayout
import com.fenreren.cloud.wiget.dialog.OvertimeCardDialog
import com.fenreren.cloud.wiget.dialog.ShareDialog
import com.fenreren.cloud.wiget.helper.ViewDragHelper
import com.fenreren.cloud.wiget.popupwindow.DefaultGuidePopupWindow
import com.fenreren.cloud.wiget.popupwindow.ServiceExpandPopupWindow
import com.fenreren.cloud.wiget.popupwindow.ServiceInfoSettingPopupWindow
import com.fenreren.cloud.wiget.view.CustomJZVideoPlayer
import com.fenreren.cloud.wiget.view.NestedScrollingScaleParent2Layout
import com.fenreren.cloud.wiget.view.banner.BGABanner
import com.opensource.svgaplayer.SVGAImageView

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Presenter-driven page: it implements the contract View so the presenter can push data back, and
 * MenuListener so onMenu can relabel the tab.
 */
class ServiceInfoActivityNew : BaseAcitivity<ServiceInfoPresenterNew>(),ServiceInfoContractNew.View,MenuListener {

    /**
     * Set to true only when the first hide animation in setMenuAnim ends; the nested height
     * listener then uses it to make the right-hand buttons visible again when the title bar hides.
     */
    var isLoadMenuAnim=false

    @BindView(R.id.nested_parent)
    lateinit var mNestedParent: NestedScrollingScaleParent2Layout
    //status bar height
    private var mScrollHeight:Int=0

    @BindView(R.id.tl_tabs)
    lateinit var mTlTabs: EnhanceTabLayout
    @BindView(R.id.vp_fragment)
    lateinit var mVpFragment: ViewPager

    @BindView(R.id.iv_share)
    lateinit var mIvShare: ImageView
    @BindView(R.id.serviceInfoAct_guide)
    lateinit var mGuideLayout: RelativeLayout
    /**
     * Read from the intent in updateIntentData; every presenter request, fragment update and
     * tracking call uses it, and getProductId derives the numeric id from it.
     */
    var mCurProductCode: String? = null
    @BindView(R.id.banner_head)
    lateinit var mBannerHead: BGABanner

    @BindView(R.id.ll_suspend_view)
    lateinit var mLLSuspendView: LinearLayout
    @BindView(R.id.iv_suspend_view)
    lateinit var mIvSuspendView: SVGAImageView

    /**
     * Holds the last ".mp4" entry seen by setBannerData; onPause and banner page scrolls clear
     * that video's saved progress.
     */
    private var videoUrl: String = ""
    /**
     * Floating banner from the last setBaseInfo; the drag helper's click handler reports clicks on
     * it.
     */
    private var mSuspendBanner: BannerBean? = null
    private var mBaseFragmentAdapter: BaseFragmentAdapter? = null
    var expandPop:ServiceExpandPopupWindow?=null
    var homeGameBean: HomeGameBean? = null
    /**
     * 服务信息 table 游戏信息 content
     */
    private fun getServiceInfoFragment(): ServiceInfoFragmentNew? {
        if (mBaseFragmentAdapter != null) {
            val fragment = mBaseFragmentAdapter!!.getByPosition(0)
            if (fragment is ServiceInfoFragmentNew) {
                return fragment
            }
        }
        return null
    }

    /**
     * chatRoom 房间列表 content
     */
    private fun getChatRoomFragment(): VoiceRoomListNewFragment? {
        if (mBaseFragmentAdapter != null) {
            val fragment = mBaseFragmentAdapter!!.getByPosition(1)
            if (fragment is VoiceRoomListNewFragment) {
                return fragment
            }
        }
        return null
    }
    override fun initViews(savedInstanceState: Bundle?) {
        ActivityStartUtil.setIntentParamIfUrlLaunch(intent, "service_info")
        // Read before initFragment because its is_order value decides whether the second tab is
        // created.
        homeGameBean = intent.getParcelableExtra(DETAILBEAN)

        if (intent.extras?.size() == 1) {
            val trackParam: MutableMap<String, String?> = HashMap()
            trackParam["productCode"] = intent.getStringExtra(IT_PRODUCT_CODE)
        }
        // Must come before initFragment, since the fragment factory passes isShare, roomId,
        // shareName, shareContent and roomCover to the room list.
        getShareData()

        initFragment()
        initBannerStyle()

        // The title bar's height is known only after layout, so the nested parent's retained
        // height is set in a posted runnable.
        mTitleBar.post {
            mNestedParent.setRetainHeight(mTitleBar.getHeight())
        }

        mTitleBar.setTheme(DLTitleBar.Theme.DARK)
        // Sets mCurProductCode, requests the service info and selects the starting tab; the
        // expand-list request and tab-hide lookup below depend on the code it sets.
        updateIntentData(intent)

        // Maps popup positions to actions: 0 reloads the list and shows a guide unless start mode
        // is -1, 1 and 2 enable or disable one item by expandId, 3 enables all items and 4
        // disables all items.
        expandPopCallBack = ServiceExpandPopupWindow.ExpandPopCallBack { position, expandId ->
            when(position){
                0 -> {
                    if (mStartMode == null || mStartMode != -1)
                        DefaultGuidePopupWindow.showDismissPopGuide(mContext, mTitleBar.getBtnRight2())
                    mPresenter.getGameExpandList(mCurProductCode)
                }
                1 -> mPresenter.singleOpenOrClose(expandId.toString(), 1)
                2 -> mPresenter.singleOpenOrClose(expandId.toString(), 0)
                3 ->{
                    // Case 3 shows one toast if any item is pulled off, else another if the list
                    // is non-empty; the enable-all request is sent in every case.
                    if(checkExpandPullOff()){
                        ToastUtil.show("下架商品暂无法启用！")
                    }else if(mGameExpandList.getList() != null && mGameExpandList.getList().size != 0 ){
                        ToastUtil.show("已全部启用")
                    }
                    mPresenter.oneKeyOpenOrClose(mCurProductCode, 1)
                }

                4 ->{
                    ToastUtil.show("已全部关闭")
                    mPresenter.oneKeyOpenOrClose(mCurProductCode, 0)
                }

                else -> {
                }
            }
        }
        // First expand-list request; the result arrives in setGameExpandList and later feeds every
        // popup.
        mPresenter.getGameExpandList(mCurProductCode)

        // Needed so HomeOrderEvent receives ServiceInfoEvent; onDestroy removes the registration.
        EventBus.getDefault().register(this)

        //设置我关注的在播人数
        val gameLive = GameLiveUtils.INSTANCE().gameLive
        // Tab hint: the followed label if gameUserNum has an entry for this product, otherwise the
        // room count plus a live suffix (a count of "12" gives "12" followed by that suffix), or
        // empty when neither map has the product.
        var tabHide = ""
        val gameUserNum = gameLive.gameUserNum
        if (!TextUtils.isEmpty(gameUserNum[mCurProductCode])) {
            tabHide = "我关注的"
        } else {
            val num = gameLive.gameRoomNum[mCurProductCode]
            tabHide = if (!TextUtils.isEmpty(num)) "$num"+"人在播" else ""
        }
        mTlTabs.setTabHide(tabHide)

        GlideUtil.loadGifCount(mContext, R.mipmap.ic_share_red, mIvShare, 1)
        showShareTip()
    }

    /**
     * Returns true as soon as any expand item has goods_status 0; a null or empty list gives
     * false.
     */
    fun checkExpandPullOff():Boolean{
        var isPullOff = false
        if(mGameExpandList.getList() != null && mGameExpandList.getList().size != 0 )
            for (gameExpandBean in mGameExpandList.getList()){
                if(gameExpandBean.getGoods_status() == 0) {
                    isPullOff = true
                    break
                }
            }
        return isPullOff
    }

    /**
     * Assigned in initViews; setStartMode, showExpandPop and the settings menu build popups with
     * it, so they must not run before that.
     */
    private lateinit var expandPopCallBack : ServiceExpandPopupWindow.ExpandPopCallBack
    /**
     * Starts as an empty bean and is replaced only by non-null presenter results, so a popup
     * opened early shows the empty list.
     */
    private var mGameExpandList : ExpandStartListBean = ExpandStartListBean()
    var mServiceInfoBean: ServiceInfoBean? = null

    /**
     * -1 hides the expand entry points in setStartMode and skips the dismiss guide in the popup
     * callback.
     */
    private var mStartMode: Int? = 0
    var mGameLabel :ServiceInfo.GameLabel? = null
    /**
     * Saves the archive flag (0 when gameLabel is null) and the start mode to SPUtils, then shows
     * or hides the expand and archive entry points for this product.
     */
    fun setStartMode(startModel: Int, gameLabel :ServiceInfo.GameLabel?) {
        mStartMode = startModel
        mGameLabel = gameLabel
        SPUtils.put("IS_ARCHIVE", if(gameLabel == null) 0 else gameLabel.is_archive)
        SPUtils.put("STARTMODE", mStartMode)
        if (mStartMode == -1){
            findViewById<ImageView>(R.id.iv_cygf).setVisibility(View.GONE)
            mTitleBar.getBtnRight3().setVisibility(View.GONE)
        }else{
            findViewById<ImageView>(R.id.iv_cygf).setVisibility(View.VISIBLE)
            mTitleBar.getBtnRight3().setVisibility(View.VISIBLE)
            DefaultGuidePopupWindow.showServiceExpandGuide(mContext, mTitleBar.getBtnRight2())
            if (intent.getBooleanExtra(IT_IS_FROM_EXPAND, false)){
                // Clearing the extra makes a launch with fromExpand open the popup once, even if
                // setStartMode is called again.
                intent.putExtra(IT_IS_FROM_EXPAND, false)
                // The popup shows whatever mGameExpandList holds now, which is still the empty
                // bean if the list request has not returned.
                expandPop = ServiceExpandPopupWindow(mContext, expandPopCallBack).also { expandPop = it }

                expandPop?.showPop(mTitleBar,mGameExpandList)
            }
        }

        // Both archive entries, the title bar button and the image view, are shown only when
        // is_archive is exactly 1.
        if (gameLabel != null && gameLabel.is_archive == 1) {
            mTitleBar.getBtnRight4().setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_game_save).setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.iv_game_save).setVisibility(View.GONE)

            mTitleBar.getBtnRight4().setVisibility(View.GONE)
        }
    }

    /**
     * Reloads the page for a new product on the same instance: it replaces the intent, refreshes
     * the data and expand list, updates attached fragments and closes a queue dialog that belongs
     * to another product.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ActivityStartUtil.setIntentParamIfUrlLaunch(intent, "service_info")

        // Must come before updateIntentData, because showGuideIfNeed and setStartMode read the
        // activity's intent property, not the parameter.
        setIntent(intent)
        updateIntentData(intent)
        mPresenter.getGameExpandList(mCurProductCode)
        if (fragmentIsAdded(getServiceInfoFragment())) getServiceInfoFragment()?.updateInfo(mCurProductCode)
        if (fragmentIsAdded(getChatRoomFragment())) getChatRoomFragment()?.changeGameId(mCurProductCode)
        closeQueueDialogIfNeed()
    }

    /**
     * Subscribes through the presenter's RxBus helper and wires the floating view, the tabs, the
     * scroll listener and the title bar actions.
     */
    override fun initEvent() {
        //游戏退出，弹出反馈或广告弹窗
        mPresenter.addRxBusSubscribe(
            GameQuitShowFeedbackEvent::class.java
        ) { quitShowFeedbackEvent: GameQuitShowFeedbackEvent ->
            if (UserInfoCache.getUserType() == "visitor") {
                // Visitors only get the register hint; neither the ad nor the scoring dialog is
                // queued for them.
                guideVisitorLogin()
                return@addRxBusSubscribe
            }
            // The ad is skipped when the stored no-reminder date is today; showAdDialog writes
            // that date when the user chooses not to be reminded.
            if (quitShowFeedbackEvent.getServiceInfoAd() != null && "1" != "2" && !DateEx.isToday(
                            Cache.getString("key_service_box_banner_no_reminder_time")
                    )
            ) {
                // Queued rather than shown, so the ad and the scoring dialog appear one after
                // another; each dialog calls exeNextAction when it closes.
                addActionQueue { showAdDialog(quitShowFeedbackEvent) }
            }
            if (isONotEmpty(quitShowFeedbackEvent.getQuiteOrderId())) {
                addActionQueue { showScoringSystemDialog(quitShowFeedbackEvent.getQuiteOrderId()) }
            }
        }

        //刷新服务信息
        mPresenter.addRxBusSubscribe(
            QueueStatusEvent::class.java
        ) { queueStatusEvent: QueueStatusEvent? -> refreshServiceInfo() }

        // A release event shows the scoring dialog directly, outside addActionQueue.
        mPresenter.addRxBusSubscribe(
            ServiceReleaseEvent::class.java
        ) { event: ServiceReleaseEvent -> showScoringSystemDialog(event.paycode) }

        // Makes the floating banner draggable vertically only, with the status bar height excluded
        // at the top; a tap is treated as a click and reports the banner.
        val viewDragHelper = ViewDragHelper(mLLSuspendView, 5)
        viewDragHelper.setHeightIgnore(StatusBarTools.getStatusBarHeight(), 0)
        viewDragHelper.setOnViewClickedListener(ViewDragHelper.OnViewClickedListener {
                    // 点击浮窗统计
                    AdUtil.clickBanner(mContext, mSuspendBanner!!, "8", "service_details_suspension_ad")
                })
                .setHorizionalMove(false)
        mLLSuspendView.setOnTouchListener(viewDragHelper)

        // Tab 1 forces the header into its collapsed state and tracks 70; every other tab tracks
        // 1.
        mTlTabs.setOnPageSelectedListener { position: Int ->
                    if (position == 1) {
                        // Only when the header is not already shifted up: it moves up by
                        // mScrollHeight, resets both bottom layouts to 0, shows the opaque title
                        // bar with a dark status bar and replays the menu animation.
                        if (mNestedParent.getTranslationY() >= 0) {
                            mNestedParent.setTranslationY(-mScrollHeight.toFloat())
                            if (getChatRoomFragment() != null) getChatRoomFragment()!!.setBottomLayoutTranY(0f)
                            if (getServiceInfoFragment() != null) getServiceInfoFragment()!!.setBottomLayoutTranY(0f)

                            mTitleBar.setAlpha(1f)
                            mTitleBar.setVisibility(View.VISIBLE)

                            StatusBarTools.setDarkMode(window)
                            setMenuAnim()
                        }
                        trackTabProductCode(70)
                    } else {
                        trackTabProductCode(1)
                    }
                }
        // Each height change moves both fragments' bottom layouts by the height and sets the title
        // bar: opaque and visible at 50 or less when scrolling is allowed, otherwise transparent
        // and gone; for example 40 gives alpha 1 and 120 gives alpha 0.
        mNestedParent.mNestedHeightChangedListener = { height: Int ->
            mScrollHeight=height
            if (getServiceInfoFragment() != null) getServiceInfoFragment()!!.setBottomLayoutTranY(height.toFloat())
            if (getChatRoomFragment() != null) getChatRoomFragment()!!.setBottomLayoutTranY(height.toFloat())

            mTitleBar.setAlpha(
                if (height <= 50 && mNestedParent.mCanScroll) 1f.also {
                    StatusBarTools.setDarkMode(window)
                    mTitleBar.setVisibility(View.VISIBLE)
                    if(isShoMenuAnim() && mTitleBar.getVisibility() != View.VISIBLE){
                        mTitleBar.getmLlMainCenter().setVisibility(View.GONE)
                    }
                    setMenuAnim()
                } else 0f.also {
                    StatusBarTools.setLigthMode(window)
                    mTitleBar.setVisibility(View.GONE)
                    // When the bar hides, the right icon goes back to its default image, and if
                    // the menu animation has already run, the four right buttons are shown again
                    // so isShoMenuAnim is true and the animation can run the next time the bar
                    // appears.
                    mTitleBar.getBtnRight().setImageResource(R.mipmap.g_kf)
                    if(isLoadMenuAnim){
                        mTitleBar.getmLlMainCenter().setVisibility(View.GONE)
                        mTitleBar.getBtnRight().setVisibility(View.VISIBLE)
                        mTitleBar.getBtnRight2().setVisibility(View.VISIBLE)
                        mTitleBar.getBtnRight3().setVisibility(View.VISIBLE)
                        mTitleBar.getBtnRight4().setVisibility(View.VISIBLE)
                    }
                }
            )
            if (getServiceInfoFragment() != null) getServiceInfoFragment()!!.updateExData()
        }

        // Left actions finish only if the header has scrolled less than half the title height, the
        // title is fully opaque, or scrolling is off; with a 100 px title, a scroll of 30
        // finishes.
        mTitleBar.setOnTitleBarClickListener { view, action, url ->
            when (action) {
                DLTitleBar.ACTION_LEFT_TEXT, DLTitleBar.ACTION_LEFT_BUTTON -> {
                    if (mNestedParent.getScrollHeight() < mTitleBar.getHeight() / 2 || mTitleBar.getAlpha() == 1f || !mNestedParent.mCanScroll) {
                        finish()
                    }
                }
                // The settings popup opens only while btnRight2 is not visible; its position 0
                // opens the expand popup, 2 shares and 3 opens archives, and other positions do
                // nothing.
                DLTitleBar.ACTION_RIGHT_TEXT, DLTitleBar.ACTION_RIGHT_BUTTON -> if(mTitleBar.getBtnRight2().visibility != View.VISIBLE){
                    ServiceInfoSettingPopupWindow(mContext).showSetting(mTitleBar.getBtnRight2()) { position ->
                        when(position){
                            0 -> {
                                showExpandPop()
                            }
                            2 -> {
                                shareDialog()
                            }
                            3 -> {
                                startArchiveManagement()
                            }

                            else -> {
                            }
                        }
                    }
                }
                // These action codes reach the share, archive and expand handlers directly; the
                // archive path also records tracking event 30.
                6, 7 -> {
                    shareDialog()
                }

                9 -> {
                    startArchiveManagement()
                    //存档入口统计
                    TrackTools.trackProductCodeDeatilClickGameSave(30)
                }
                10 -> {
                    showExpandPop()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Runs only while btnRight3 or btnRight4 is visible, and hides the right buttons with
     * durations 400, 300, 200 and 100 ms (the last two only if visible). When the 400 ms one ends,
     * the right button comes back with the more icon, the center layout is shown and
     * isLoadMenuAnim is set.
     */
    private fun setMenuAnim(){
        if(isShoMenuAnim()){
            TAnimationUtils.showAndHiddenAnimation(
                mTitleBar.getBtnRight(),
                TAnimationUtils.AnimationState.STATE_HIDDEN,
                400,
                object : TAnimationUtils.OnAnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        mTitleBar.getBtnRight().visibility = View.VISIBLE
                        mTitleBar.getmLlMainCenter().visibility = View.VISIBLE
                        mTitleBar.getBtnRight().setImageResource(R.mipmap.game_save_more)
                        isLoadMenuAnim = true
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                })
            TAnimationUtils.showAndHiddenAnimation(
                mTitleBar.getBtnRight2(),
                TAnimationUtils.AnimationState.STATE_HIDDEN, 300, null
            )

            if(mTitleBar.getBtnRight3().visibility == View.VISIBLE){
                TAnimationUtils.showAndHiddenAnimation(
                    mTitleBar.getBtnRight3(),
                    TAnimationUtils.AnimationState.STATE_HIDDEN, 200, null
                )
            }

            if(mTitleBar.getBtnRight4().visibility == View.VISIBLE){
                TAnimationUtils.showAndHiddenAnimation(
                    mTitleBar.getBtnRight4(),
                    TAnimationUtils.AnimationState.STATE_HIDDEN, 100, null
                )
            }
        }
    }

    /**
     * True while either btnRight3 or btnRight4 is visible; setMenuAnim and the scroll listener use
     * it to decide whether the menu animation applies.
     */
    private fun isShoMenuAnim() = mTitleBar.getBtnRight4().visibility == View.VISIBLE || mTitleBar.getBtnRight3().visibility == View.VISIBLE

    /**
     * Builds a new popup on each call so it shows the current mGameExpandList and can be reached
     * later through expandPop.
     */
    private fun showExpandPop(){
        expandPop = ServiceExpandPopupWindow(mContext, expandPopCallBack).also { expandPop = it }
        expandPop?.showPop(mTitleBar,mGameExpandList)
    }

    /**
     * Passes the entry-position label as KEY_GAME_SAVE_POSITION to the archive screen.
     */
    private fun startArchiveManagement() {
        val intent = Intent(this@ServiceInfoActivityNew, ArchiveManagementActivity::class.java)
        intent.putExtra("KEY_GAME_SAVE_POSITION", "服务详情页")
        startActivity(intent)
    }
    /**
     * Takes the icon and name from the last setBaseInfo result; the URL template is filled with
     * "1", the stored UserPhoneNum, the product code and an empty string, in that order.
     */
    private fun shareDialog() {
        val iconUrl = mServiceInfoBean?.product_info_icon
        val shareTitle = String.format(
                context.getString(R.string.share_title),
                mServiceInfoBean?.product_info_name
        )
        val shareContent = context.getString(R.string.share_desc)

        val shareUrl = String.format(
                context.getString(R.string.share_url),
                "1",
                SPUtils.get(
                        AppInfo.getContext(),
                        "UserPhoneNum",
                        ""
                ),
                mServiceInfoBean?.product_code,
                ""
        )
        val shareDialog = ShareDialog(
                this, "",
                iconUrl, shareTitle,
                shareContent, shareUrl, "-1"
        )
        shareDialog.show()
    }

    override fun onBackPressed() {
        // When the video player consumes the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Stops banner videos and clears the banner video's saved progress, so playback on return
        // starts from the beginning.
        JZVideoPlayer.releaseAllVideos()
        JZVideoPlayer.clearSavedProgress(mContext, videoUrl)
    }
    /**
     * Presenter callback; a null result leaves the page as it was. It stores the bean for share
     * and chatApply, fills the header, floating banner, fragment and tags, and caches the guide
     * and loading tips under the product code.
     */
    override fun setBaseInfo(info: ServiceInfoBean?) {
        if (info == null) return

        mServiceInfoBean=info
        mTitleBar.setTitle(info.product_info_name)
        mTvServiceName.setText(info.product_info_name)
        if (getChatRoomFragment() != null) getChatRoomFragment()!!.setChatApply(info.chat_apply_count, info.is_apply)
        GlideUtil.loadImage(mContext, info.product_info_icon, mIvGameIcon)

        //品+动图
        setBannerData(info.desc_imgs, info.video_img_url, info.social_hot_live)
        //right bottom suspend
        mSuspendBanner = info.float_banner_info
        // The floating banner shows when it has an image and was not closed today; the close date
        // is stored as a yyyy/MM/dd string in onClick and compared as text here.
        val suspendCloseTime: String = SPUtils.get("key_service_suspend_close_time", "")
        if (isONotEmpty(mSuspendBanner?.banner_image)
            && suspendCloseTime != DateEx("yyyy/MM/dd", System.currentTimeMillis()).toString()) {
            mLLSuspendView.visibility = View.VISIBLE
            // An image URL ending in "svga" is played by SvgaKit; any other URL is loaded as an
            // image by Glide.
            val isSvga = mSuspendBanner?.banner_image?.endsWith("svga") ?: false
            if (isSvga) SvgaKit.getInstance().loadSvga(mSuspendBanner?.banner_image, mIvSuspendView)
            else GlideUtil.loadImage(mContext, mSuspendBanner?.banner_image, mIvSuspendView)
        }
        if (getServiceInfoFragment() != null) getServiceInfoFragment()!!.setBaseInfo(info)
        setTags(info.tags)
        setFunTags(info.function_tags)
        Cache.putGameTeach(info.product_code, info.guide_imgs as ArrayList<String>? , info.guide_name)
        // The fourth LoadingBean argument is the gif field passed again.
        SPListUtil.setLoadingBean(info.product_code, LoadingBean(info.loading_tips, info.loading_tips_img, info.loading_tips_gif, info.loading_tips_gif))
    }

    /**
     * Does nothing until the detail fragment is attached; QueueStatusEvent, updateIntentData and
     * HomeOrderEvent all call it.
     */
    override fun refreshServiceInfo() {
        if (fragmentIsAdded(getServiceInfoFragment())) {
            getServiceInfoFragment()!!.refreshServiceState()
        }
    }

    /**
     * Forwards the presenter's button state to the detail fragment, but only while it is attached.
     */
    override fun setBtnStatus(cid: String, cType: String) {
        if (fragmentIsAdded(getServiceInfoFragment())) {
            getServiceInfoFragment()!!.setBtnStatus(cid, cType)
        }
    }

    /**
     * ButterKnife routes these view ids here; the guide entry first hides a visible guide and then
     * asks the attached detail fragment to connect the service.
     */
    @OnClick(R.id.tv_connect, R.id.iv_close, R.id.iv_share, R.id.iv_cygf, R.id.iv_game_save, R.id.iv_close_suspend,R.id.serviceiInfoAct_guide_entry,R.id.serviceInfoAct_guide)
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.serviceiInfoAct_guide_entry -> {
                if (mGuideLayout.getVisibility() == View.VISIBLE) {
                    hideGuide()
                }
                if (fragmentIsAdded(getServiceInfoFragment())) {
                    getServiceInfoFragment()!!.connectService()
                }
            }
            R.id.iv_close -> finish()
            R.id.serviceInfoAct_guide -> {
                //关闭游戏教学引导
                hideGuide()
            }
            R.id.iv_cygf -> {
                showExpandPop()
                TrackTools.trackProductCodeDeatilClickGameSave(8)
            }
            R.id.iv_game_save -> {
                startArchiveManagement()
                //存档入口统计
                TrackTools.trackProductCodeDeatilClickGameSave(30)
            }
            R.id.iv_share -> {
                shareDialog()
                TrackTools.trackProductCodeDeatilClickGameSave(9)
            }
            R.id.iv_close_suspend -> {
                //关闭统计
                TrackTools.trackCloseSuspend(true, "8")
                // Hides the floating view and stores today's date, which setBaseInfo checks so the
                // banner stays hidden for the rest of the day.
                mLLSuspendView.visibility = View.GONE
                //关闭当天不再展示
                SPUtils.put("key_service_suspend_close_time",DateEx("yyyy/MM/dd",System.currentTimeMillis()).toString())
            }
        }
    }

    /**
     * 访问者登录
     */
    private fun guideVisitorLogin() {
        // The cast requires mContext to be a FragmentActivity.
        DialogUtil.showRegisterHint(mContext as FragmentActivity)
    }

    /**
     * Called from initViews and onNewIntent. It reads the product code, applies the guide and
     * queue flags, requests info, refreshes the fragment and selects the tab.
     */
    private fun updateIntentData(intent: Intent) {
        mCurProductCode = intent.getStringExtra(IT_PRODUCT_CODE)
        showGuideIfNeed()
        if (intent.getBooleanExtra(IT_IS_SHOW_QUEUE, false)) {
            QueueFloatingProxy.getInstance().showQueueDialog()
        }
        mPresenter.getServiceInfo(mCurProductCode)
        refreshServiceInfo()
        trackTabProductCode(0)
        // A tab position may arrive as a string, for example "1" selects tab 1; launchNext stores
        // an int, for which the string read returns null and the int read is used with default 0.
        val tabPosition = intent.getStringExtra(IT_TAB_POSITION)
        if (tabPosition != null) {
            mVpFragment.setCurrentItem(tabPosition.toInt())
        }else{
            mVpFragment.setCurrentItem(intent.getIntExtra(IT_TAB_POSITION, 0))
        }
        // Read again so a new intent's bean replaces the old one.
        homeGameBean = intent.getParcelableExtra(DETAILBEAN)

    }

    private fun getShareData() {
        // Share values go into companion fields; roomId is parsed from a string extra and the
        // other fields are overwritten only when the share flag is true.
        isShare = intent.getBooleanExtra(IS_SHARE, false)
        if (isShare) {
            roomId = intent.getStringExtra(ROOM_ID)!!.toInt()
            shareName = intent.getStringExtra(SHARE_NAME)
            shareContent = intent.getStringExtra(SHARE_CONTENT)
            roomCover = intent.getStringExtra(ROOM_COVER)
        }
    }

    /**
     * 展示广告弹窗
     */
    private fun showAdDialog(quitShowFeedbackEvent: GameQuitShowFeedbackEvent) {
        val adInfos: MutableList<AdInfo?> = ArrayList()
        val info = AdInfo()
        info.activityImg = quitShowFeedbackEvent.getServiceInfoAd().getPic_url()
        adInfos.add(info)
        val adManager = AdManager(this, adInfos)
        adManager.setOnImageClickListener { view, adInfo ->
            val serviceInfoAd: ServiceInfoAd = quitShowFeedbackEvent.getServiceInfoAd()
            if (StringUtil.equals(serviceInfoAd.getClick_type(), "1")) {
                WebViewActivity.startActivity(
                        mContext,
                        serviceInfoAd.getTitle(),
                        serviceInfoAd.getClick_url()
                )
            } else if (StringUtil.equals(quitShowFeedbackEvent.getServiceInfoAd().getClick_type(), "2")) {
                ActivityStartUtil.startActivity(mContext, serviceInfoAd.getClient_click_url())
            }
            exeNextAction()
            val aType = "1"
            val adsDetId = "10"
            TrackTools.trackAd(aType, adsDetId, serviceInfoAd.getTitle())
        }
        adManager.setOnCloseClickListener { isNotReminder ->
            exeNextAction()
            TrackTools.trackAdClose(isNotReminder, "10", true)
            if (isNotReminder) {
                SPUtils.put(
                        "key_service_box_banner_no_reminder_time",
                        DateEx.getTodayDate()
                )
            }
        }
        adManager.setCommonSize().showAdDialog(-1, 1)
    }

    /**
     * Hides the guide unless the current intent's IT_IS_SHOW_GUIDE extra is true.
     */
    private fun showGuideIfNeed() {
        ViewUtil.setGone(!intent.getBooleanExtra(IT_IS_SHOW_GUIDE, false), mGuideLayout)
    }

    /**
     * Two tabs only when live info is enabled and there is no bean or its is_order is 0; otherwise
     * only the detail tab exists. Page 1 is the room list for getProductId, and every other page
     * is the detail fragment.
     */
    private fun initFragment() {
        val tabs =
            if (SocialBridge.getInstance().isShowLiveInfo && (homeGameBean == null || homeGameBean!!.is_order == 0)) listOf<String>(
                getString(R.string.tab_title_detail),
                getString(R.string.have_a_look)
            ) else listOf<String>(getString(R.string.tab_title_detail))
        mBaseFragmentAdapter = BaseFragmentAdapter(
            supportFragmentManager, tabs
        ) { position: Int ->
            (if (position == 1) VoiceRoomListNewFragment.instance(
                getProductId(), isShare, roomId, shareName, shareContent, roomCover
            ) else ServiceInfoFragmentNew.instance(mCurProductCode, homeGameBean)) as Fragment
        }
        mVpFragment.setAdapter(mBaseFragmentAdapter)
        // With at most two pages, a limit of 2 keeps both alive, so the getByPosition lookups find
        // them after the user switches tabs.
        mVpFragment.setOffscreenPageLimit(2)
        mTlTabs.setupWithViewPager(mVpFragment)

        //隐藏tab标题的条件 1.语音没开启 2.仅仅只有游玩详情没有陪游的时候隐藏tab标题
        if(tabs.size == 1) mTlTabs.visibility = View.GONE

    }

    /**
     * 显示计费规则
     *
     * @param orderId 订单号
     */
    fun showScoringSystemDialog(orderId: String?) {
        val serviceStatementDialog = ServiceStatementDialog(mContext, orderId!!, mCurProductCode!!)
        serviceStatementDialog.setOnDismissListener { dialog: DialogInterface? -> exeNextAction() }
        serviceStatementDialog.show()
    }

    private fun hideGuide() {
        // Stores false under key_show_serviceinfo_guide as well as hiding the layout.
        SPUtils.put(this, "key_show_serviceinfo_guide", false)
        mGuideLayout.visibility = View.GONE
    }

    /**
     * 初始化Banner样式
     */
    private fun initBannerStyle() {
        //轮播无效 因为利用的是viewpage滚动方式 所以设置无限大
        mBannerHead.setAutoPlayInterval(86400000)
        try {
            // Reads a private field by name; if the field is missing or has another type, the
            // exception is logged and the indicator keeps its default style.
            val mNumberIndicatorTv = mBannerHead.javaClass.getDeclaredField("mNumberIndicatorTv")
            mNumberIndicatorTv.setAccessible(true)
            val view: TextView = mNumberIndicatorTv[mBannerHead] as TextView
            view.setGravity(Gravity.CENTER)
            view.setWidth(toDimen(R.dimen.px69))
            view.setHeight(toDimen(R.dimen.px40))
        } catch (e: Exception) {
            LogUtil.d(Log.getStackTraceString(e))
        }
        //banner 视频播放时手动滑动，暂停视频播放
        mBannerHead.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(i: Int) {
                JZVideoPlayer.releaseAllVideos()
                JZVideoPlayer.clearSavedProgress(mContext, videoUrl)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(i: Int) {}
        })
    }

    /**
     * banner 展示数据为图片
     *
     * @param bannerList  服务图片/视频列表
     * @param video_img_url 视频封面
     * @param hotLive 最新游玩主播
     */
    private fun setBannerData(bannerList: List<String>?, video_img_url: String?,hotLive: List<HotLive>?) {
        if (ListUtil.isEmpty(bannerList)) {
            return
        }

        val viewList: MutableList<View> = ArrayList()

        if(SocialBridge.getInstance().isShowLiveInfo && isONotEmpty(hotLive)){
            var vLiveRecord = hotLive?.getOrNull(0)
            if(vLiveRecord != null){
                val v = LayoutInflater.from(this).inflate(R.layout.layout_service_info_banner_hot_live, null, false)
                val iv_cover = v.findViewById<ImageView>(R.id.iv_cover)
                val iv_head = v.findViewById<CircleImageView>(R.id.iv_head)
                val tv_room_id = v.findViewById<TextView>(R.id.tv_room_id)
                val tv_name = v.findViewById<TextView>(R.id.tv_name)

                val recommendedAnchor = vLiveRecord.recommended_anchor
                GlideUtil.loadImage(this,recommendedAnchor?.cover,iv_cover)
                GlideUtil.asBitmap(this, vLiveRecord.avatar, iv_head, null)
                tv_name.setText(vLiveRecord.realname)
                tv_room_id.setText("ID: ${vLiveRecord.recommended_anchor?.room_id}")

                // Clicking enters the anchor's room first; the report after it is inside try, so a
                // missing homeGameBean or another failure there is only printed.
                v.setOnClickListener {
                    vLiveRecord.recommended_anchor?.let { RoomUtil.enterRoom(it.room_id) }

                    try {
                        OnLayUtils.onLayRoomList(homeGameBean!!.product_code,if(homeGameBean!!.product_info_id == null) 0 else homeGameBean!!.product_info_id!!,if(homeGameBean!!.room_id == null) 0 else homeGameBean!!.room_id!!,homeGameBean!!.room_name,17,homeGameBean!!.room_type)
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
                viewList.add(v)
            }
        }

        for (i in bannerList!!.indices) {
            //mp4 is video
            if (bannerList[i].endsWith(".mp4")) {
                val customJZVideoPlayer = CustomJZVideoPlayer(mContext)
                ProxyCacheServerHolder.cacheServer.getProxyUrl(bannerList[i])
                // With several videos, only the last URL is kept for progress clearing.
                videoUrl = bannerList[i]
                customJZVideoPlayer.setUp(
                    bannerList[i],
                    0
                )
                if (!isOEmpty(video_img_url)) {
                    GlideUtil.loadImage(mContext, video_img_url, customJZVideoPlayer.thumbImageView)
                }
                viewList.add(customJZVideoPlayer)
            } else {
                val simpleDraweeView = ImageView(mContext)
                simpleDraweeView.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideUtil.loadImage(mContext, bannerList[i], simpleDraweeView)
                viewList.add(simpleDraweeView)
            }
        }
        mBannerHead.setData(viewList)
    }

    /**
     * Removes "PRODUCT" and parses the rest, so "PRODUCT123" gives 123.
     */
    private fun getProductId(): Int {
        return ParseUtil.toInt(mCurProductCode?.replace("PRODUCT", ""))
    }

    /**
     * A null fragment counts as not added.
     */
    private fun fragmentIsAdded(fragment: Fragment?): Boolean {
        return fragment?.isAdded ?: false
    }

    /**
     * Dismisses the queue dialog only when a product is queuing and its code differs from the
     * current one; with nothing queued, the dialog is left alone.
     */
    private fun closeQueueDialogIfNeed() {
        val productQueuing = QueueFloatingProxy.getInstance().queueingProducts
        if (productQueuing != null) {
            if (!StringUtil.equals(productQueuing.productcode, mCurProductCode)) {
                QueueFloatingProxy.getInstance().dismissQueueDialog()
            }
        }
    }

    /**
     * @param tabPosition tab position
     * @see #setOnPageSelectedListener
     */
    fun trackTabProductCode(tabPosition: Int) {
        // The tab values used here are 0 on each intent, 1 for the detail tab and 70 for the room
        // tab.
        TrackTools.trackTabProductCode(mCurProductCode, tabPosition)
    }

    /**
     * 自定义标签
     */
    private fun setTags(tags: String?) {
        // Tags are split on "|", so "a|b" shows two chips; empty input hides the row, and each
        // call sets up a new adapter.
        if (isOEmpty(tags)) {
            mRlTag.setVisibility(View.GONE)
            return
        }

        val tagss = tags?.split("|")
        if (isONotEmpty(tagss)) {
            mRlTag.setVisibility(View.VISIBLE)
            val adapter = ServiceTagAdapter()
            mRvTag.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
            mRvTag.setNestedScrollingEnabled(false)
            mRvTag.setItemAnimator(null)
            adapter.setNewData(tagss)
            mRvTag.setAdapter(adapter)
        } else {
            mRlTag.setVisibility(View.GONE)
        }
    }

    /**
     * 功能标签
     */
    private fun setFunTags(tags: String?) {
        // Same flow as setTags, applied to the function-tag row and its own adapter.
        if (isOEmpty(tags)) {
            mRlTagFun.setVisibility(View.GONE)
            return
        }

        val tagss = tags?.split("|")
        if (isONotEmpty(tagss)) {
            mRlTagFun.setVisibility(View.VISIBLE)
            val adapter = ServiceFunctionTagAdapter()
            mRvTagFun.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
            mRvTagFun.setNestedScrollingEnabled(false)
            mRvTagFun.setItemAnimator(null)
            adapter.setNewData(tagss)
            mRvTagFun.setAdapter(adapter)
        } else {
            mRlTagFun.setVisibility(View.GONE)
        }
    }

    /**
     * 展示广告和反馈
     *
     * @param quitShowFeedbackEvent 退出游戏弹出广告和反馈
     */
    override fun showFeedbackAndAdDialog(quitShowFeedbackEvent: GameQuitShowFeedbackEvent?) {
        //展示广告
        if (quitShowFeedbackEvent != null
            && quitShowFeedbackEvent.getServiceInfoAd() != null
            && "1" != "2"
            && !DateEx.isToday(Cache.getString("key_service_box_banner_no_reminder_time"))
        ) {
            addActionQueue { showAdDialog(quitShowFeedbackEvent) }
        }
        //展示计费规则
        if (StringUtil.isNotBlank(quitShowFeedbackEvent?.quiteOrderId)) {
            addActionQueue { showScoringSystemDialog(quitShowFeedbackEvent!!.quiteOrderId) }
        }
    }

    /**
     * 超时补贴卡提示
     */
    override fun showNewOvertimeCardDialog(oneDate: String?, twoDate: String?) {
        // Queued; the dates are set after show, and dismissing advances the queue.
        addActionQueue {
            val dialog = OvertimeCardDialog(mContext)
            dialog.show()
            dialog.setDate1(oneDate)
            dialog.setDate2(twoDate)
            dialog.setOnDismissListener { dialog1: DialogInterface? -> exeNextAction() }
        }
    }

    override fun showResidueOvertimeCardDialog() {
        addActionQueue {
            // The dialog's callback advances the action queue.
            DialogUtil.simpleDialog(
                mContext,
                ResUtil.getS(R.string.overtime_card_residue_hint)
            ) { exeNextAction() }
        }
    }

    override fun showReleaseDialog(paycode: String?) {
        // Visitors get the queued register hint instead of the scoring dialog, and a blank paycode
        // queues nothing.
        if (UserInfoCache.getUserType() == "visitor") {
            addActionQueue { DialogUtil.showRegisterHint(mContext as FragmentActivity) }
            return
        }
        if (StringUtil.isNotBlank(paycode)) {
            addActionQueue { showScoringSystemDialog(paycode) }
        }
    }

    /**
     * 延迟关闭当前页面
     */
    override fun finishPage() {
        // Posting on the title bar delays finish by 1000 ms.
        mTitleBar.postDelayed({ finish() }, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread; it requests the service info again and refreshes the detail
     * fragment's state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun HomeOrderEvent(serviceInfoEvent: ServiceInfoEvent) {
        mPresenter.getServiceInfo(mCurProductCode)
        refreshServiceInfo()
    }

    override fun onMenu(tagStr: String?) {
        // Relabels the tab strip with the string from the menu callback.
        mTlTabs.updateStr(tagStr!!)
    }

    override fun chatApply() {
        // Sends the id of the last service bean as a string.
        mPresenter.setChatApply(mServiceInfoBean?.id.toString())
    }

    override fun applySuccess() {
        if(getChatRoomFragment() != null) getChatRoomFragment()?.updateApply()
    }

    /**
     * A null result keeps the previous list.
     */
    override fun setGameExpandList(expandList: ExpandStartListBean?) {
        if (expandList != null){
            mGameExpandList = expandList
        }
    }

    override fun oneKeyOpenOrClose(oneKeyBean: ExpandOneKeyBean?) {

    }

    override fun singleOpenOrClose(success: Boolean) {
        // On failure, the open popup's adapter undoes its checked state.
        if (!success) {
            if(expandPop != null && expandPop?.getAdapter() != null){
                expandPop?.getAdapter()?.setUnCheck()
            }

        }
    }

    override fun getLayoutId(): Int = R.layout.activity_serviceinfo_new2


    @BindView(R.id.tv_share_tip)
    lateinit var mTvShareTip: TextView
    /**
     * Skips when DateEx.isWeek reports the stored date for the current time. Otherwise it shows
     * the tip, stores today, and after 3 s plays the scale-out animation and hides the tip when it
     * ends.
     */
    private fun showShareTip() {
        val timeStr: String = SPUtils.get("key_service_info_share_tip_showed_time", "")
        if (DateEx.isWeek(timeStr, System.currentTimeMillis())) {
            return
        }
        mTvShareTip.visibility = View.VISIBLE
        SPUtils.put("key_service_info_share_tip_showed_time", DateEx.getTodayDate())
        mTvShareTip.postDelayed({
            val animation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_out)
            mTvShareTip.startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    mTvShareTip.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }, 3000)
    }

    @BindView(R.id.rl_tag)
    lateinit var mRlTag: RelativeLayout
    @BindView(R.id.rv_tag)
    lateinit var mRvTag: RecyclerView
    @BindView(R.id.rl_tag_fun)
    lateinit var mRlTagFun: RelativeLayout
    @BindView(R.id.rv_tag_fun)
    lateinit var mRvTagFun: RecyclerView
    @BindView(R.id.tv_service_name)
    lateinit var mTvServiceName: TextView
    @BindView(R.id.iv_game_icon)
    lateinit var mIvGameIcon: ImageView

    /**
     * Holds the intent extra keys and the share state; the share fields are static, so every
     * instance of this activity sees the values from the last getShareData.
     */
    companion object{

        private const val IS_SHARE = "is_share"
        private const val ROOM_ID = "room_id"
        private const val SHARE_NAME = "share_name"
        private const val SHARE_CONTENT = "share_content"
        private const val ROOM_COVER = "room_cover"
        private val DETAILBEAN = "detailBean"

        private var isShare = false
        private var roomId = 0
        private var shareName: String? = ""
        private var shareContent: String? = ""
        private var roomCover: String? = ""

        private const val IT_PRODUCT_CODE = "product_code"
        private const val IT_IS_SHOW_GUIDE = "is_show_guide"
        private const val IT_IS_SHOW_QUEUE = "is_show_queue"
        private const val IT_IS_FROM_EXPAND = "is_from_expand"
        private const val IT_TAB_POSITION = "tab_position"
        private const val KEY_TITILE_COLOR = "KEY_TITILE_COLOR"

        /**
         * Only the product code is set; FLAG_ACTIVITY_NEW_TASK allows starting from the
         * application context.
         */
        @JvmStatic
        fun getLaunchIntent(productCode: String?): Intent {
            val intent = Intent(
                    AppInfo.getContext(),
                    ServiceInfoActivityNew::class.java
            )
            intent.putExtra(IT_PRODUCT_CODE, productCode)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /**
         * @param activity context
         * @param productCode ProductCode
         */
        @JvmStatic
        @JvmOverloads
        fun launch(
                activity: Context,
                productCode: String?,
                isShowGuide: Boolean = false,
                color: String? = null,
                isShowQueue: Boolean = false,
                tabPosition: Int = 0,
                fromExpand: Boolean? = false
        ) {
            // Delegates with a null bean; fromExpand is declared nullable but unwrapped with !!.
            launchNext(
                    activity,
                    productCode,
                    null,
                    isShowGuide,
                    color,
                    isShowQueue,
                    tabPosition,
                fromExpand!!
            )
        }
        @JvmStatic
        @JvmOverloads
        fun launch(
                activity: Context,
                productCode: String?,
                bean: HomeGameBean?,
                isShowGuide: Boolean = false,
                color: String? = null,
                isShowQueue: Boolean = false,
                tabPosition: Int = 0
        ) {
            // Variant that carries a HomeGameBean and always passes false for the expand flag.
            launchNext(
                    activity,
                    productCode,
                    bean,
                    isShowGuide,
                    color,
                    isShowQueue,
                    tabPosition,
                false
            )
        }

        /**
         * Puts all extras read by updateIntentData, getShareData and setStartMode; the title color
         * is added only when non-null, and the tab position is stored as an int.
         */
        fun launchNext(
                activity: Context,
                productCode: String?,
                bean: HomeGameBean?,
                isShowGuide: Boolean = false,
                color: String? = null,
                isShowQueue: Boolean = false,
                tabPosition: Int = 0,
            isFromExpand: Boolean
        ) {
            val intent = Intent(
                    activity,
                    ServiceInfoActivityNew::class.java
            )
            color?.let {
                intent.putExtra(
                        KEY_TITILE_COLOR,
                        it
                )
            }
            intent.putExtra(IT_PRODUCT_CODE, productCode)
            intent.putExtra(IT_IS_SHOW_GUIDE, isShowGuide)
            intent.putExtra(IT_IS_SHOW_QUEUE, isShowQueue)
            intent.putExtra(IT_TAB_POSITION, tabPosition)
            // The bean is cast to Parcelable so initViews can read it back with
            // getParcelableExtra.
            intent.putExtra(DETAILBEAN, bean as Parcelable?)
            intent.putExtra(IT_IS_FROM_EXPAND, isFromExpand)
            activity.startActivity(intent)

            val trackParam: MutableMap<String, String?> = HashMap()
            trackParam["productCode"] = productCode
        }
    }
}
