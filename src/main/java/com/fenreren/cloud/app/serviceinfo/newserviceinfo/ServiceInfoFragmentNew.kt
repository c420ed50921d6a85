/*
 * Drives a product detail page: it binds the description, screenshots, banner, announcement and
 * recommendation list, then turns the presenter's service info and server connection state into
 * the bottom connect, reset, release, overnight and order buttons. Service info sets the start
 * mode, a config game and whether the official (rent) account is used. Those fields, with the
 * stored per-product account selection, decide what the account assistant box shows and whether a
 * fast start is passed on connect. initViewAndData must run before any presenter callback, because
 * it creates the adapters and reads the saved rent flag. RxBus and EventBus events update the
 * queue labels and the account choice while the page is open.
 */
package com.fenreren.cloud.app.serviceinfo.newserviceinfo

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.evvovia.base.components.AppInfo
import com.lornelia.base.db.SPController
import com.lornelia.base.util.GsonHelper
import com.lornelia.dlbaselib.util.GsonUtil
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.evvovia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.ParseUtils
import com.lanvivia.voicemodel.expose.ExposePresenter
import com.lanvivia.voicemodel.expose.OnItemExposureListener2
import com.lanvivia.voicemodel.expose.RvExposureManager2
import com.lanvivia.voicemodel.utils.ToastUtil
import com.lanvivia.voicemodel.widget.dialog.AlertDialog
import com.fenreren.cloud.R
import com.fenreren.cloud.app.accountassistant.AccountAssistantActivity
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil
import com.fenreren.cloud.app.gallery.GalleryActivity
import com.fenreren.cloud.app.home.adapter.GamePictureAdapter
import com.fenreren.cloud.app.home.event.RefreshHomeEvent
import com.fenreren.cloud.app.home.event.ServiceInfoEvent
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy
import com.fenreren.cloud.app.serviceinfo.adapter.ServiceInfoMaybeLikeAdapter
import com.fenreren.cloud.app.serviceinfo.gamefastlogin.GameFastLoginPop
import com.fenreren.cloud.app.serviceinfo.newserviceinfo.event.BaseEvent
import com.fenreren.cloud.app.serviceinfo.newserviceinfo.event.CancelQueueEvent
import com.fenreren.cloud.app.setting.SettingActivity
import com.fenreren.cloud.app.testserver.TestServerActivity
import com.fenreren.cloud.app.webview.WebViewActivity
import com.fenreren.cloud.bean.BannerBean
import com.fenreren.cloud.bean.HomeGameBean
import com.fenreren.cloud.bean.HomeOrderBean
import com.fenreren.cloud.bean.MaybeLikeProductBean
import com.fenreren.cloud.bean.ServiceInfo
import com.fenreren.cloud.bean.ServiceInfoBean
import com.fenreren.cloud.core.base.RootFragment
import com.fenreren.cloud.data.io.connection.ServerConnectionRes
import com.fenreren.cloud.event.AccountAssistantHandleEvent
import com.fenreren.cloud.event.RefreshQueueBtn
import com.fenreren.cloud.extend.isOEmpty
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.extend.toggleGone
import com.fenreren.cloud.util.AdUtil
import com.fenreren.cloud.util.ChannelUtil
import com.fenreren.cloud.util.DialogUtil
import com.fenreren.cloud.util.FastClickUtil
import com.fenreren.cloud.util.GameLiveUtils
import com.fenreren.cloud.util.GlideUtil
import com.fenreren.cloud.util.ListUtil
import com.fenreren.cloud.util.ParseUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.util.SPUtils
import com.fenreren.cloud.util.StringUtil
import com.fenreren.cloud.util.TrackTools
import com.fenreren.cloud.util.TrackUtil
import com.fenreren.cloud.util.UserInfoCache
import com.fenreren.cloud.util.ViewUtil
import com.fenreren.cloud.util.addialog.utils.DisplayUtil
import com.fenreren.cloud.wiget.dialog.HintDialog
import com.fenreren.cloud.wiget.dialog.ServiceInfoAnnouncementDialog
import com.fenreren.cloud.wiget.view.CustomVerticalCenterSpan
import com.fenreren.cloud.wiget.view.RoundAngleFrameLayout
import com.fenreren.cloud.wiget.view.ScrollTextView
import com.fenreren.cloud.wiget.view.banner.BGABanner

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as its own banner adapter through fillBannerItem, which is why showBanner hands this
 * to the banner view.
 */
class ServiceInfoFragmentNew : RootFragment<ServiceInfoPresenterFNew>(), ServiceInfoContractFNew.View,
    BGABanner.Adapter<View, BannerBean> {
    @BindView(R.id.rv_game_picture)
    lateinit var mRvGamePicture: RecyclerView

    @BindView(R.id.ll_game_desc)
    lateinit var mLlGameDesc: LinearLayout

    @BindView(R.id.tv_desc)
    lateinit var mTvDesc: TextView

    /**
     * Expand link shared by expandText and setBaseInfo; it is hidden when the description fits in
     * 4 lines.
     */
    @BindView(R.id.tv_expand_all)
    lateinit var mTvExpandAll: TextView

    @BindView(R.id.rv_maybe_like)
    lateinit var mRvMaybeLike

            : RecyclerView

    @BindView(R.id.ll_game_pic)
    lateinit var mLlGamePic: LinearLayout

    /**
     * Last flags passed to setBtnStatus; setServiceInfo and showFastLogin reuse them so the
     * assistant box and buttons follow the most recent server state.
     */
    private var mUnConnect: Boolean = false
    private var mIsRestarting: Boolean = false

    /**
     * Account total from serviceInfo.gameAccountTotal, set only when the service has no game list,
     * and passed to the fast-login popup; a blank total becomes 0.
     */
    private var mAutoGameTotalNum: Int = 0

    private lateinit var mPictureAdapter: GamePictureAdapter
    private lateinit var mMaybeLikeAdapter: ServiceInfoMaybeLikeAdapter
    /**
     * Created in initViewAndData and attached to the recommendation list in initEvent.
     */
    private var mMaybeLikeRvManager: RvExposureManager2? = null
    /**
     * Created lazily on the first assistant click and reused; its change listener is set once, at
     * creation.
     */
    private var mGameFastLoginPop: GameFastLoginPop? = null


    /**
     * Product code from the arguments, replaced by updateInfo; also the suffix of the per-product
     * rent preference key.
     */
    var mCurProductCode: String? = null
    /**
     * Start mode of the first game in the service info; -1 until setServiceInfo finds a game. An
     * empty game list later leaves this field unchanged, though the activity is then given -1.
     * needClearSelecteGame and the connect label branch on it.
     */
    private var mStartMode = -1
    /**
     * Starts as an empty object so c_id, op_type and time_slot_in can be read before the first
     * server state; setServerState replaces it.
     */
    private var mServerConnectionRes = ServerConnectionRes()
    /**
     * Account-info copy of the first game's launch config, built in setServiceInfo; null while the
     * service has no game list. It is the template for a chosen assistant account and the gcode
     * reference in needClearSelecteGame.
     */
    private var mConfigGame: GameAccountInfo? = null
    /**
     * True when the official account is used; loaded from the key_rental_number<product code>
     * preference and rewritten by setRent and setServiceInfo.
     */
    private var mIsRentNumber = false
    /**
     * Offset requested before the views were bound; initViewAndData applies it negated.
     */
    private var mTranslationY = 0.0f
    /**
     * Only "1" lets showFastLogin show the assistant box.
     */
    private var mIsAccountOpen: String? = null

    @BindView(R.id.tv_announcement)
    lateinit var mTvAnnouncement: ScrollTextView

    @BindView(R.id.ll_announcement)
    lateinit var mLlAnnouncement: LinearLayout

    @BindView(R.id.flt_account_assistant)
    lateinit var mFltAccountAssistant: FrameLayout

    @BindView(R.id.img_account_assistant_icon)
    lateinit var mImgAccountAssistantIcon: ImageView


    @BindView(R.id.tv_account_assitant_tip)
    lateinit var mTvAccountAssistantTip: TextView

    @BindView(R.id.ll_bottom_layout)
    lateinit var mLlBottomLayout: LinearLayout

    @BindView(R.id.tv_consituency)
    lateinit var mTvConsituency: TextView

    /**
     * Overnight button; its visibility is set in setServerState and its text by the queue checks.
     */
    @BindView(R.id.serviceInfoAct_overnight_btn)
    lateinit var mOvernightBtn: TextView

    @BindView(R.id.serviceInfoAct_connect)
    lateinit var mConnectTv: TextView

    @BindView(R.id.serviceInfoAct_reset)
    lateinit var mResetTv: TextView

    @BindView(R.id.serviceInfoAct_logout)
    lateinit var mLogoutTv: TextView

    @BindView(R.id.serviceInfoAct_connect_layout)
    lateinit var mConnectLayout: LinearLayout

    /**
     * Order button; sourceOrder shows it in place of the connect layout when is_order is 1.
     */
    @BindView(R.id.tv_detail_order)
    lateinit var tvDetailOrder: Button


    /**
     * Recommendation title, bound from another module's R class.
     */
    @BindView(com.beltetra.matisse.R.id.tv_title)
    lateinit var mTvMLTitle: TextView

    @BindView(R.id.rfl_banner)
    lateinit var mRflBanner: RoundAngleFrameLayout

    @BindView(R.id.banner_ad)
    lateinit var mBannerAd: BGABanner
    /**
     * Set only by showFastLogin, true while the assistant box shows a chosen or official account;
     * passed to the presenter on connect.
     */
    private var mIsFastStart: Boolean = false

    private var mServiceInfo: ServiceInfo? = null
    /**
     * Account status from service info, compared with "1", "2" and "3". "1" with no saved accounts
     * sends the assistant click to the assistant activity, "2" blocks switching and keeps rent on,
     * "3" lets rent follow the saved selection.
     */
    private var mOfficalAccountStatus: String? = null
    /**
     * Block-game command from setGameCommand, stored into mConfigGame as its postfix; empty until
     * a non-empty command arrives.
     */
    private var mFangkuaiCommand: String = ""
    /**
     * While true, onResume asks the presenter to check the block game on every resume.
     */
    private var mEnableBlockGame: Boolean = true

    /**
     * Order data from the arguments, used by sourceOrder until mServiceInfoBean arrives.
     */
    private var homeGameBean: HomeGameBean? = null
    /**
     * Order flags copied by sourceOrder: is_order 1 shows the order button, user_order 1 marks the
     * user as already ordered, default_order is the count shown on the label.
     */
    private var is_order = 0
    private var user_order = 0
    private var default_order = 0
    /**
     * Id sent with the order request; while null, onclick_order sends nothing.
     */
    private var product_info_id: Int? = null

    /**
     * Host activity, cast once in initViewAndData; the fragment expects to be hosted by
     * ServiceInfoActivityNew.
     */
    private var mServiceInfoActivity: ServiceInfoActivityNew? = null

    override fun getLayoutById(): Int {
        return R.layout.fragment_service_info_new
    }

    override fun initViewAndData() {
        // Paired with unregister in onDestroy; onMainThreadEvent receives BaseEvent posts only
        // between the two.
        EventBus.getDefault().register(this)
        mServiceInfoActivity = (mActivity as ServiceInfoActivityNew)
        // Arguments are set when the fragment comes from instance(); homeGameBean feeds
        // sourceOrder until base info arrives.
        if (arguments != null) {
            mCurProductCode = requireArguments().getString(IT_PRODUCT_CODE)
            homeGameBean = requireArguments().getParcelable(DETAILBEANNEXT)
        }
        mPictureAdapter = GamePictureAdapter()
        // Exposure tracking for the recommendation list, with the visible bottom limited to the
        // screen height minus 150 px.
        mMaybeLikeRvManager = RvExposureManager2("服务详情", 0)
        mMaybeLikeRvManager!!.setBottomShowingHeight(DisplayUtil.screenhightPx - 150)
        mRvGamePicture.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mPictureAdapter.bindToRecyclerView(mRvGamePicture)

        mMaybeLikeAdapter = ServiceInfoMaybeLikeAdapter()
        mRvMaybeLike.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mMaybeLikeAdapter.bindToRecyclerView(mRvMaybeLike)

        // Restores the rent choice saved by setRent for this product; false when it was never
        // saved or was removed.
        val kAccountMode = "key_rental_number$mCurProductCode"
        mIsRentNumber = SPUtils.get(kAccountMode, false) as Boolean
        // Applies an offset that setBottomLayoutTranY stored before binding; negated so a positive
        // value lifts the layout.
        mLlBottomLayout.translationY = -mTranslationY

        // Fills the order button from homeGameBean here; setBaseInfo calls it again once
        // mServiceInfoBean exists, which then takes priority.
        sourceOrder()
    }

    override fun startRequest() {
        mPresenter.getServiceInfo(mCurProductCode)
    }

    override fun initEvent() {
        // Events for other products, or with an empty product code, are ignored. Type 1 clears
        // this product's selection, type 2 stores the event's account, type 3 clears selection and
        // rent unless the status is "2". Every branch that changes the selection ends with
        // showFastLogin to redraw the assistant box.
        mPresenter.addRxBusSubscribe(AccountAssistantHandleEvent::class.java) {
            if (!TextUtils.isEmpty(it.productCode) && mCurProductCode != null && mCurProductCode == it.productCode) {
                if (1 == it.type) {
                    AccountAssistantUtil.removeSelectedGameThroughProduct(mContext, mCurProductCode)
                    showFastLogin()
                } else if (2 == it.type) {
                    it.gameAccountInfo?.let { gameAccountInfo ->
                        gameAccountInfo.startmode = mStartMode}
                    // With a known config game and start mode, the account is merged into a copy
                    // of the config: the JSON round trip builds a new object, so mConfigGame
                    // itself stays unchanged. Only the account fields (account, password, name,
                    // icon, region, extra) come from the event, and the platform and official
                    // flags are cleared.
                    if(null != mConfigGame && mStartMode != -1){
                        val mConfigGamefirm = GsonUtil.GsonToBean(GsonUtil.ToJsonString(mConfigGame), GameAccountInfo::class.java)
                        mConfigGamefirm.isPlatform = false
                        mConfigGamefirm.isOffical = false
                        mConfigGamefirm.setGaccount(it.gameAccountInfo.gaccount)
                        mConfigGamefirm.setGpasswd(it.gameAccountInfo.gpasswd)
                        mConfigGamefirm.setGamename(it.gameAccountInfo.gamename)
                        mConfigGamefirm.setImgicon(it.gameAccountInfo.imgicon)
                        mConfigGamefirm.setIs_region(it.gameAccountInfo.is_region)
                        mConfigGamefirm.setExtra(it.gameAccountInfo.extra)
                        AccountAssistantUtil.addSelectedGamesThroughProduct(
                            mContext,
                            mCurProductCode,
                            mConfigGamefirm)
                    }else{
                        // Without a config or start mode the event's account is stored as it is,
                        // with startmode already set above.
                        AccountAssistantUtil.addSelectedGamesThroughProduct(
                            mContext,
                            mCurProductCode,
                            it.gameAccountInfo
                        )
                    }


                    // A user-chosen account replaces the official one, so the rent flag and its
                    // stored key are cleared.
                    if (mIsRentNumber) {
                        setRent(false)
                    }
                    showFastLogin()
                }else if (3 == it.type) {
                    // Status "2" keeps the official account, so a type 3 event changes nothing
                    // then.
                    if(!("2" == mOfficalAccountStatus)){
                        AccountAssistantUtil.removeSelectedGameThroughProduct(mContext, mCurProductCode)
                        setRent(false)
                        showFastLogin()
                    }
                }
            }
        }

        // Opens the gallery at the tapped screenshot with the whole adapter list; taps that come
        // too fast are dropped.
        mPictureAdapter.setOnItemClickListener { adapter, view, i ->
            if (FastClickUtil.isFastClick()) return@setOnItemClickListener
            GalleryActivity.launchForGalleryActivity(mContext, i,
                mPictureAdapter.data as ArrayList<String>)
        }
        // Relabels only the product currently queued: a queue started in overnight mode puts the
        // queueing text on the overnight button; otherwise the connect button gets it and the
        // overnight button gets back its normal text.
        mPresenter.addRxBusSubscribe(RefreshQueueBtn::class.java) {
            val wrapper = QueueFloatingProxy.getInstance().queueingProducts
            if (wrapper != null && StringUtil.equals(wrapper.productcode, mCurProductCode)) {
                if (wrapper.isShowOvernight) {
                    mOvernightBtn.text = requireContext().getString(R.string.queueing)
                }else{
                    mOvernightBtn.text = requireContext().getString(R.string.dl_overnight_btn_text)
                    mConnectTv.text = requireContext().getString(R.string.queueing)
                }
            }
        }
        mMaybeLikeAdapter.setOnItemClickListener { adapter, view, position ->
            if (FastClickUtil.isFastClick()) return@setOnItemClickListener
            val intent = Intent()
            // Opens the detail activity for the tapped recommendation; the current activity is
            // finished first, so it does not stay on the back stack.
            intent.putExtra(IT_PRODUCT_CODE, (mMaybeLikeAdapter.data[position] as MaybeLikeProductBean.ProductBean).product_code)
            intent.setClass(requireActivity(), ServiceInfoActivityNew::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            requireActivity().finish()
            startActivity(intent)
        }
        mMaybeLikeRvManager?.setRecyclerItemExposureListener(mRvMaybeLike, object :
            OnItemExposureListener2 {
            override fun onItemViewVisible(position: Int, rName: String?, isHomeCall: Boolean, isViewShown: Boolean) {
                // Each visible recommendation is reported with its bean serialized to JSON.
                ExposePresenter.getInstance().reportExposeElement(62, GsonHelper.getGson().toJson(mMaybeLikeAdapter.data[position]),
                    "游戏推荐", "游戏推荐")
            }
        })
    }

    fun updateExData() {
        // Re-evaluates which recommendation items are visible, passing false; does nothing before
        // initViewAndData created the manager.
        mMaybeLikeRvManager?.let {
            mMaybeLikeRvManager?.updateVisible(false)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshServiceState()
        if (mEnableBlockGame) {
            mPresenter.checkFangkuaiGame(mCurProductCode)
        }
        // One-shot preference flags: each is read and then reset to false, so its follow-up
        // request runs once for each time it was set.
        if (SPUtils.get("GO_RECHARGE", false) as Boolean) {
            mPresenter.freeQueue(false)
            SPUtils.put("GO_RECHARGE", false)
        }

        if (SPUtils.get("is_queue_dialog_vip_recharge", false) as Boolean) {
            mPresenter.loadUserInfo()
            SPUtils.put("is_queue_dialog_vip_recharge", false)
        }
        SPUtils.put("skip_number", false)
        QueueFloatingProxy.getInstance().getYunBeanDuration()
    }

    override fun onPause() {
        super.onPause()
        // Closes the fast-login popup when the page is paused, so it is not left showing.
        mGameFastLoginPop?.run {
            if (isShowing) dismiss()
        }
    }

    @OnClick(
        R.id.flt_account_assistant, R.id.tv_consituency,
        R.id.serviceInfoAct_connect, R.id.serviceInfoAct_reset, R.id.serviceInfoAct_logout, R.id.serviceInfoAct_overnight_btn,
        R.id.tv_expand_all, R.id.tv_announcement, R.id.tv_detail_order
    )
    fun onClick(view: View?) {
        // Routes each ButterKnife click by view id; a null view matches no branch.
        when (view?.id) {
            R.id.flt_account_assistant -> connectAddClicked()
            R.id.tv_consituency -> consituency()
            R.id.serviceInfoAct_connect -> connectService()
            R.id.serviceInfoAct_reset -> resetClicked()
            R.id.serviceInfoAct_logout -> logoutClicked()
            R.id.serviceInfoAct_overnight_btn -> overnightModeClicked()
            R.id.tv_expand_all -> expandText()
            R.id.tv_announcement -> announcementBanner()
            R.id.tv_detail_order -> onclick_order()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainThreadEvent(event: BaseEvent) {
        // A cancelled queue puts the start-game label back on the connect button, whatever the
        // start mode.
        if (event is CancelQueueEvent) {
            mConnectTv.text = getString(R.string.service_start_game)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun connectAddClicked() {
        if (FastClickUtil.isFastClick()) {
            return
        }
        val selectedGames = AccountAssistantUtil.getGameAccountInfos(mContext).orEmpty()
        // With no saved accounts and status "1" there is nothing to pick, so the assistant
        // activity opens directly with the start mode and the config gcode (-1 when there is no
        // config).
        if (selectedGames.isNullOrEmpty() && "1".equals(mOfficalAccountStatus)) {
            AccountAssistantActivity.startActivity(activity, mCurProductCode, "", null, mStartMode, mConfigGame?.gcode ?: -1)
        } else {
            // Otherwise the popup is used, only while the assistant is open and the status is not
            // "2"; status "2" shows a toast instead.
            if (!AccountAssistantActivity.isOpenAssistant(mContext)) return
            if ("2" == mOfficalAccountStatus) {
                showToast(getString(R.string.account_assistant_force_offical))
                return
            }
            if (mGameFastLoginPop == null) {
                mGameFastLoginPop = GameFastLoginPop(mContext, mCurProductCode)
                // A non-null choice gets the current start mode. A user account opens the
                // assistant activity with a reading tip while the privacy preference is unset.
                // Otherwise the choice is saved, with rent on for an official account and off for
                // others. A null choice clears rent (tracked as "3") and the saved selection. The
                // box is then redrawn and the popup closed, except on the early returns.
                mGameFastLoginPop!!.setOnGameChangedListener {
                    if(TextUtils.isEmpty(mCurProductCode)) return@setOnGameChangedListener
                    it?.let { info ->
                        info.startmode = mStartMode
                        if (!(SPUtils.get(context, "key_account_assitant_agree_privacy",
                                false) as Boolean) && !info.isOffical) {
                            AccountAssistantActivity.startActivity(activity,
                                mCurProductCode,
                                getString(R.string.account_assistant_read_tips), info, mStartMode, mConfigGame?.gcode ?: -1)
                            return@setOnGameChangedListener
                        } else {
                            if (info.isOffical) {
                                setRent(true)
                            } else {
                                setRent(false)
                            }
                            AccountAssistantUtil.addSelectedGamesThroughProduct(mContext,
                                mCurProductCode, info)
                        }
                    } ?: run {
                        if (mIsRentNumber) {
                            setRent(false)
                            trackRentAccount("3")
                        }
                        AccountAssistantUtil.removeSelectedGameThroughProduct(mContext, mCurProductCode)
                    }
                    showFastLogin()
                    mGameFastLoginPop!!.dismiss()
                }
            }
            // Refreshed on every open with the current selection and service state, since both can
            // change between opens.
            mGameFastLoginPop!!.setSelectedGame(AccountAssistantUtil.getSelectedGameThroughProduct(
                mContext, mCurProductCode))
            mGameFastLoginPop!!.refreshData(mStartMode, mOfficalAccountStatus, mConfigGame, mAutoGameTotalNum)
            // Places the popup above the box with a px5 gap. Example: box height 100 and px5 = 5
            // give yOff 105; with popHeight 300 the offset is -405, so the popup's bottom lands 5
            // px above the box's top.
            val yOff = mFltAccountAssistant.height + resources.getDimensionPixelOffset(R.dimen.px5)
            mGameFastLoginPop!!.showAsDropDown(mFltAccountAssistant, 0, -(yOff + mGameFastLoginPop!!.popHeight))

            mServiceInfoActivity!!.trackTabProductCode(7)
        }
    }

    /**
     * Persists only a true choice; false removes the key, so the read in initViewAndData falls
     * back to false.
     */
    private fun setRent(isRent: Boolean) {
        mIsRentNumber = isRent
        if (isRent) {
            SPUtils.put("key_rental_number$mCurProductCode", mIsRentNumber)
        } else {
            SPUtils.remove(mContext, "key_rental_number$mCurProductCode")
        }
    }

    fun consituency() {
        if (FastClickUtil.isFastClick()) {
            return
        }
        // Automatic IDC selection opens settings; otherwise the server test page opens for the
        // service's resid. Before service info arrives the click does nothing, tracking included.
        if (UserInfoCache.isAutoSelectIdc()) {
            SettingActivity.launch(mContext)
        } else {
            if (mServiceInfo == null) return
            TestServerActivity.startActivity(mContext, mServiceInfo!!.resid)
        }
        mServiceInfoActivity!!.trackTabProductCode(4)
    }

    fun connectService() {
        if (FastClickUtil.isFastClick()) return
        // Stops when the presenter's block-game check fails for this product.
        if (!mPresenter.checkFangkuai(mCurProductCode)) return

        // Stores the product icon URL under KEY_FLOATING_IMG_URL; null while base info has not
        // arrived.
        SPUtils.put("KEY_FLOATING_IMG_URL", mServiceInfoBean?.product_info_icon)

        // The last argument false marks a normal connect, while overnightModeClicked passes true;
        // mIsFastStart is whatever the last showFastLogin call left.
        mPresenter.checkGameStatusAndConnect(mServiceInfoActivity!!.getServerState(), mIsRentNumber, mIsFastStart, mStartMode, false)

        mServiceInfoActivity?.trackTabProductCode(6)

        TrackUtil.trackConnect(mServiceInfoBean?.product_info_name, "0", "详情页", mServiceInfoBean?.product_code)

    }

    fun resetClicked() {
        if (FastClickUtil.isFastClick()) {
            return
        }

        // While the server is restarting, a reset click only shows a hint.
        if (mIsRestarting) {
            showToast(getString(R.string.restarting_do_later))
            return
        }

        // Repair is requested only for a non-null, non-zero c_id; otherwise the click does
        // nothing.
        if (mServerConnectionRes.c_id != null && mServerConnectionRes.c_id != 0) {
            mPresenter.repairServer(mServerConnectionRes.c_id.toString(), mIsRentNumber)
        }
    }

    fun logoutClicked() {
        if (FastClickUtil.isFastClick()) return
        // Acts by op_type and time_slot_in. op_type 1 with time_slot_in 0 or 2 releases the
        // server. time_slot_in 1, with any op_type, fetches the change-server text instead. Other
        // combinations do nothing.
        if (isOEmpty(mServerConnectionRes)) return

        if (mServerConnectionRes.op_type == 1) {
            val isTimeSlotIn = mServerConnectionRes.time_slot_in
            if (isTimeSlotIn == 0 || isTimeSlotIn == 2) {
                if (isOEmpty(mServerConnectionRes.c_id)) return
                mPresenter.releaseServer(mServerConnectionRes.c_id.toString() + "")
                HashMap<String, String>(1)
                    .put("service_logout_event_position", "1")
                return
            }
        }

        val isTimeSlotIn = mServerConnectionRes.time_slot_in
        if (isTimeSlotIn != null) {
            if (isTimeSlotIn == 1) {
                if (isOEmpty(mServerConnectionRes.c_id)) return
                mPresenter.getChangeServerText(mServerConnectionRes.c_id.toString())
            }
        }
    }

    fun overnightModeClicked() {
        if (FastClickUtil.isFastClick()) return

        // Same connect path as connectService but flagged as overnight, and without the block-game
        // check.
        mPresenter.checkGameStatusAndConnect(mServiceInfoActivity!!.getServerState(), mIsRentNumber, mIsFastStart, mStartMode, true)

        HashMap<String, String>(1)
            .put("connecting_promotion_period", "1")
        mServiceInfoActivity?.trackTabProductCode(6)

        TrackUtil.trackConnect(mServiceInfoBean?.product_info_name, "2", "详情页", mServiceInfoBean?.product_code)

    }

    fun expandText() {
        if (isONotEmpty(activity) && isONotEmpty(context)) {
            // Int.MAX_VALUE marks the expanded state, the value setBaseInfo sets before measuring;
            // collapsing returns to the same 4-line limit used there.
            if (mTvDesc.maxLines == Int.MAX_VALUE) {
                mTvDesc.maxLines = 4
                mTvExpandAll.text = ResUtil.getS(R.string.expand_all)
            } else {
                mTvDesc.maxLines = Int.MAX_VALUE
                mTvExpandAll.text = ResUtil.getS(R.string.expand_back)
            }

        }

    }

    /**
     * Rules for mIsRentNumber: status "1" forces false; with a game list, "2" forces true and "3"
     * takes the saved selection's official flag, true when nothing is saved; without games it is
     * false. Afterwards it requests recommendations and redraws the assistant box and buttons with
     * the cached connection flags.
     */
    override fun setServiceInfo(serviceInfo: ServiceInfo) {
        mServiceInfo = serviceInfo
        var gameInfo = serviceInfo.gameList
        mOfficalAccountStatus = serviceInfo.office_helper_status
        mIsAccountOpen = serviceInfo.is_account_helper
        val isForce = "1" == mOfficalAccountStatus

        if (isForce) mIsRentNumber = false
        if (!ListUtil.isEmpty(gameInfo)) {

            var gameGetInfo = gameInfo.get(0)
            mStartMode = gameGetInfo.start_mode
            (activity as ServiceInfoActivityNew).setStartMode(mStartMode, gameGetInfo)
            // g_mark becomes the config gcode; an empty g_mark gives -1.
            val gcode: Int = if (TextUtils.isEmpty(gameGetInfo.g_mark)) -1 else gameGetInfo.g_mark.toInt()
            // The config carries the block-game command as its postfix. It is stored for the
            // product here only when that command is already known; otherwise setGameCommand
            // stores it when it later runs.
            mConfigGame = GameAccountInfo(
                gcode, gameGetInfo.s_mark, gameGetInfo.g_name,
                gameGetInfo.g_path, gameGetInfo.g_path_pre,
                gameGetInfo.g_window_title, gameGetInfo.g_window_class,
                gameGetInfo.process_name, gameGetInfo.version,
                gameGetInfo.key_id, true,
                gameGetInfo.force_pointer_mode, gameGetInfo.start_mode,
                gameGetInfo.is_archive, gameGetInfo.app_key, ParseUtils.listToString(
                    gameGetInfo.keyboard_txt), mFangkuaiCommand)
            if (!mFangkuaiCommand.isBlank()) {
                AccountAssistantUtil.addConfigGameThroughProduct(mCurProductCode, mConfigGame)
            }

            if ("2" == mOfficalAccountStatus) {
                mIsRentNumber = true
            } else if ("3" == mOfficalAccountStatus) {
                val gameAccountInfo =
                    AccountAssistantUtil.getSelectedGameThroughProduct(AppInfo.getContext(),
                        mCurProductCode)
                GSLog.info("account isRent00 = " + mIsRentNumber + " , " + (if (gameAccountInfo == null) "null" else gameAccountInfo.isOffical))
                if (gameAccountInfo == null) {
                    mIsRentNumber = true
                } else {
                    mIsRentNumber = gameAccountInfo.isOffical
                }
            }
        } else {
            (activity as ServiceInfoActivityNew).setStartMode(-1, null)

            mIsRentNumber = false
            val gameAccountTotal = serviceInfo.gameAccountTotal

            // A null or blank total counts as 0; for example "3" gives 3.
            mAutoGameTotalNum = Integer.parseInt(
                if (gameAccountTotal.isNullOrBlank()) "0" else gameAccountTotal)
        }

        // Recommendations are requested for the product_info slot with the app channel and the
        // product code, "" when that code is null.
        mPresenter.getServiceInfoMaybeLike(
            "product_info",
            ChannelUtil.getChannel(AppInfo.getContext()),
            serviceInfo.productcode?: ""
        )

        // Runs after mStartMode, mConfigGame and mIsRentNumber are settled, because showFastLogin
        // and setBtnStatus read them.
        showFastLogin()
        setBtnStatus(mUnConnect, mIsRestarting)

    }

    override fun setServiceInfoMaybeLike(maybeLikeProductBean: MaybeLikeProductBean) {
        mTvMLTitle.text = maybeLikeProductBean.title
        mMaybeLikeAdapter.setNewData(maybeLikeProductBean.list)
    }

    override fun refreshOrder(homeOrderBean: HomeOrderBean) {
        // A successful order shows the confirmation dialog, posts ServiceInfoEvent and
        // RefreshHomeEvent, and tracks the order; a null or failed result only shows a toast.
        if (isONotEmpty(homeOrderBean) && homeOrderBean.isRet) {
            showDialog()
            EventBus.getDefault().post(ServiceInfoEvent())
            EventBus.getDefault().post(RefreshHomeEvent())
            TrackTools.trackOrderGame(mServiceInfoBean!!.product_info_name, mServiceInfoBean!!.product_code,
                "详情页内")
        } else {
            ToastUtil.show(resources.getString(R.string.home_ordered_fail))
        }
    }

    override fun setServerState(serverConnectionRes: ServerConnectionRes?) {
        // A null state and op_type 2 both show the page as disconnected. op_type 1 shows it as
        // connected, restarting when server_info.op_status is 3, and then checks for a recent fix.
        // Each setBtnStatus call overwrites the one before it, so the last call decides.
        if (serverConnectionRes == null) {
            setBtnStatus(true, false)
            return
        }

        mServerConnectionRes = serverConnectionRes
        setBtnStatus(true, false)

        when (mServerConnectionRes.op_type) {
            2 -> {
                setBtnStatus(true, false)
            }
            1 -> {
                if (serverConnectionRes.server_info != null) {
                    val op_status = serverConnectionRes.server_info!!.op_status
                    setBtnStatus(false, op_status == 3)
                } else {
                    setBtnStatus(false, false)
                }
                checkFixedServcieResult()

            }
        }

        val integer = mServerConnectionRes.is_time_slot
        // The overnight button shows only when is_time_slot is 1 and op_type is not 1; for example
        // is_time_slot 1 with op_type 2 shows it.
        ViewUtil.setGone(integer == null || integer != 1 || mServerConnectionRes.op_type == 1, mOvernightBtn)
    }

    /**
     * Records the flags, tells the activity, and lays out the buttons. Disconnected shows the
     * region button and hides reset and release; connected does the reverse and sizes the connect
     * button with px301 instead of px232. Nothing is changed once the activity is gone.
     */
    override fun setBtnStatus(unConnect: Boolean, isRestarting: Boolean) {
        if (isOEmpty(activity)) return
        mUnConnect = unConnect
        mIsRestarting = isRestarting
        mServiceInfoActivity!!.setServerState(unConnect)

        mResetTv.visibility = if (unConnect) View.GONE else View.VISIBLE
        mLogoutTv.visibility = if (unConnect) View.GONE else View.VISIBLE

        mTvConsituency.visibility = if (unConnect) View.VISIBLE else View.GONE

        // Restarting hides the assistant box and disables clicks; showFastLogin is skipped then,
        // so the box stays hidden until a later call that is not restarting.
        if (isRestarting) {
            mFltAccountAssistant.visibility = View.GONE
            mConnectTv.text = getString(R.string.restarting)
            mConnectTv.background = resources.getDrawable(R.drawable.shape_reseting_btn)
        } else {
            val time_slot_in = mServerConnectionRes.time_slot_in
            // time_slot_in 1 shows the discount label, with the text from index 4 to the end in
            // the vertical-center span at px25 size. Otherwise start mode -1 or 0 gives the cloud
            // start text and any other mode the game start text.
            if (time_slot_in != null && time_slot_in == 1) {
                val ssb = SpannableStringBuilder(
                    getString(R.string.use_discount)
                )
                val discount_size = resources.getDimension(R.dimen.px25).toInt()
                ssb.setSpan(CustomVerticalCenterSpan(discount_size), 4, ssb.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                mConnectTv.text = ssb
                mConnectTv.background = resources.getDrawable(R.drawable.dl_shape_overnight_btn_bg)
            } else {
                if (-1 != mStartMode && 0 != mStartMode) {
                    mConnectTv.text = getString(R.string.service_start_game)
                } else {
                    mConnectTv.text = getString(R.string.service_start_cloud)
                }
                mConnectTv.background = resources.getDrawable(R.drawable.selector_login_btn)
            }
            showFastLogin()
        }

        mConnectTv.isClickable = !isRestarting

        val params = mConnectTv.layoutParams as LinearLayout.LayoutParams
        params.width =
            resources.getDimensionPixelOffset(if (unConnect) R.dimen.px232 else R.dimen.px301)
        mConnectTv.layoutParams = params
        // Logout label reads change-server when time_slot_in is 1 and release when op_type is 1;
        // otherwise it keeps its previous text.
        if (mServerConnectionRes.time_slot_in == 1) {
            mLogoutTv.text = getString(R.string.changeServer)
        } else if (mServerConnectionRes.op_type == 1) {
            mLogoutTv.text = getString(R.string.release_computer)
        }

        // Queue labels are applied last so they replace the texts set above for the queued
        // product.
        val wrapper = QueueFloatingProxy.getInstance().queueingProducts
        if (wrapper != null && StringUtil.equals(wrapper.productcode, mCurProductCode)) {
            if (wrapper.isShowOvernight) {
                mOvernightBtn.text = requireContext().getString(R.string.queueing)
            } else {
                mConnectTv.text = requireContext().getString(R.string.queueing)
                mOvernightBtn.text = requireContext().getString(R.string.dl_overnight_btn_text)
            }
        }
    }

    private var mServiceInfoBean: ServiceInfoBean? = null
    /**
     * Fills the static parts of the page from base info and saves the icon and product code in
     * preferences; each section hides itself when its data is empty.
     */
    fun setBaseInfo(serviceInfoBean: ServiceInfoBean) {
        this.mServiceInfoBean = serviceInfoBean
        val gameImg = serviceInfoBean.product_info_icon
        SPUtils.put("queue_main_img", gameImg?:"")
        SPUtils.put("my_current_product_code", serviceInfoBean.product_code)
        if (gameImg != null) {
            mPresenter.setProductImg(gameImg)
        }
        mLlGameDesc.toggleGone(isOEmpty(serviceInfoBean.desc))

        if (isOEmpty(serviceInfoBean.banner_list)) {
            mRflBanner.toggleGone(true)
        } else {
            mRflBanner.toggleGone(false)
            serviceInfoBean.banner_list?.let { showBanner(it) }
        }
        mLlGamePic.toggleGone(isOEmpty(serviceInfoBean.product_info_imgs))
        mPictureAdapter.setNewData(serviceInfoBean.product_info_imgs)
        // The line limit is lifted before setting the text so the first layout measures the full
        // description. The listener removes itself, then hides the expand link for 4 lines or
        // fewer or clamps to 4 lines. Example: a 7-line description shows the link and displays 4
        // lines.
        mTvDesc.maxLines = Int.MAX_VALUE
        mTvDesc.text = serviceInfoBean.desc
        val vto: ViewTreeObserver =
            mTvDesc.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mTvDesc.viewTreeObserver.removeOnGlobalLayoutListener(
                    this)
                ViewUtil.setGone(mTvDesc.lineCount <= 4, mTvExpandAll)
                if (mTvDesc.lineCount > 4) {
                    mTvDesc.maxLines = 4
                }
            }
        })
        // The announcement row shows the subhead, or nothing when it is null, followed by the
        // content; without content the row is hidden and its text cleared.
        if (!isOEmpty(serviceInfoBean.announcement)) {
            if (!isOEmpty(serviceInfoBean.announcement?.content)) {
                mLlAnnouncement.toggleGone(false)
                val annocement = ((serviceInfoBean.announcement?.subhead ?: "") + serviceInfoBean.announcement?.content)
                mTvAnnouncement.text = annocement
            } else {
                mLlAnnouncement.toggleGone(true)
                mTvAnnouncement.text = ""
            }
        } else {
            mLlAnnouncement.toggleGone(true)
            mTvAnnouncement.text = ""
        }

        // Re-evaluates the order button now that mServiceInfoBean is set, which takes priority
        // over homeGameBean.
        sourceOrder()
    }

    private fun trackRentAccount(value: String?) {
        HashMap<String, String?>(1).put("rentaccount_action", value)
    }

    private fun checkFixedServcieResult() {
        // Offers a was-it-fixed dialog when the time saved under key_last_fixed_service_time is
        // less than 15 minutes old (1000*60*15 = 900000 ms). Example: 10 minutes ago is 600000 ms,
        // so the key is cleared and the dialog shown; at 20 minutes nothing happens and the key
        // stays.
        if (isOEmpty(activity) || isOEmpty(context)) return
        val lastTime = SPController.getInstance().getString("key_last_fixed_service_time",
            "")
        if (TextUtils.isEmpty(lastTime)) return

        if (System.currentTimeMillis() - ParseUtil.toLong(lastTime) < 1000 * 60 * 15) {
            SPController.getInstance().setStringValue("key_last_fixed_service_time", "")
            val hintDialog = HintDialog(mContext)
            hintDialog.setHint(getString(R.string.prompt_to_ask_if_the_problem_is_solved))
            hintDialog.setBtnName(resources.getString(R.string.tip_action_fixed_success),
                resources.getString(R.string.tip_action_fixed_failed))
            // Button 2 leads to the restart confirmation for the current connection id.
            hintDialog.setOnHintBtnClickedListener { which ->
                if (which == 2) {
                    doRestart(mServerConnectionRes.c_id.toString())

                    val stringMap = HashMap<String, String?>(3)
                    if (!TextUtils.isEmpty(mCurProductCode)) {
                        stringMap.put("product_code", mCurProductCode)
                        stringMap.put("serverIp",
                            SPController.getInstance().getString(mCurProductCode, ""))
                        stringMap.put("idc",
                            SPController.getInstance().getString("key_idc_id_"
                                    + mCurProductCode, ""))
                    }
                }
            }
            hintDialog.show()
        }
    }

    /**
     * Asks for confirmation before the presenter resets the server; does nothing once the activity
     * is gone.
     */
    private fun doRestart(cid: String?) {
        if (isOEmpty(activity)) {
            return
        }
        DialogUtil.simpleDialog(mContext, getString(R.string.dl_tip_reset_could_pc)) {
            if (mPresenter != null) mPresenter.resetServer(cid!!)
        }
    }

    /**
     * Overload keyed by connection id: when cid matches the current c_id, the page is shown as
     * connected and not restarting. Empty arguments are ignored, and cType only needs to be
     * non-empty.
     */
    fun setBtnStatus(cid: String, cType: String) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(cType)) {
            return
        }

        if (cid == mServerConnectionRes.c_id.toString()) {
            setBtnStatus(false, false)
        }
    }

    fun refreshServiceState() {
        // Only starts the request; setServerState is the view method that applies a server state.
        GSLog.info("网络请求 refreshServiceState")
        if (mPresenter != null)
            mPresenter.getServerState()
    }

    /**
     * The box shows only while disconnected and while mIsAccountOpen is "1", and the region
     * button's right margin follows the connection state. mIsFastStart is reset on each call and
     * set only when a chosen or official account is shown.
     */
    fun showFastLogin() {
        if (isOEmpty(activity)) return

        val visible = mUnConnect && "1".equals(mIsAccountOpen)

        mFltAccountAssistant.visibility = if (visible) View.VISIBLE else View.GONE

        val params = mTvConsituency.layoutParams as LinearLayout.LayoutParams
        params.rightMargin =
            if (mUnConnect) resources.getDimensionPixelOffset(R.dimen.px30) else resources.getDimensionPixelOffset(
                R.dimen.px50)
        mTvConsituency.layoutParams = params

        mIsFastStart = false
        if (!visible) return
        val infoList = AccountAssistantUtil.getGameAccountInfos(mContext).orEmpty()
        // No saved accounts and status "1": shows the add icon and leaves the box unselected.
        if (infoList.isNullOrEmpty() && "1".equals(
                mOfficalAccountStatus)) {
            mTvAccountAssistantTip.text = getString(R.string.account_assistant_title)
            GlideUtil.loadRes(mFragment, mImgAccountAssistantIcon,
                R.mipmap.serviceinfo_account_assistant_add)
            mImgAccountAssistantIcon.setBackgroundColor(resources.getColor(R.color.transparent))
            mFltAccountAssistant.setSelected(false)
        } else {
            var account = AccountAssistantUtil.getSelectedGameThroughProduct(mContext, mCurProductCode)
            GSLog.info("account info111 = " + if (account == null) null else GsonUtil.ToJsonString(account))
            // A saved selection that no longer fits is removed here, so later reads of the stored
            // selection no longer return it.
            if (needClearSelecteGame(account)) {
                AccountAssistantUtil.removeSelectedGameThroughProduct(mContext, mCurProductCode)
                account = null
            }
            // Nothing selected and no official account in use: shows the select icon. Otherwise
            // the official icon is shown when rent is on with a config game or the saved account
            // is official; else the saved account's own icon is loaded.
            if (account == null && (mConfigGame == null || !mIsRentNumber)) {
                mTvAccountAssistantTip.text = getString(R.string.account_assistant_title)
                GlideUtil.loadRes(mFragment, mImgAccountAssistantIcon,
                    R.mipmap.serviceinfo_account_assistant_select)
                mImgAccountAssistantIcon.setBackgroundColor(resources.getColor(R.color.transparent))
                mFltAccountAssistant.setSelected(false)
            } else {
                if ((mConfigGame != null
                            && mIsRentNumber) || account!!.isOffical) {
                    GlideUtil.loadRes(mFragment, mImgAccountAssistantIcon,
                        R.mipmap.account_assistant_offical)
                    mTvAccountAssistantTip.text = getString(R.string.account_assistant_offical)
                } else {
                    GlideUtil.loadUrl(mFragment, mImgAccountAssistantIcon, account!!.imgicon)
                    mTvAccountAssistantTip.text = getString(R.string.account_assistant_start_tip)
                }
                mImgAccountAssistantIcon.background = resources.getDrawable(R.mipmap.account_assistant_sel_bg)
                mFltAccountAssistant.setSelected(true)
                mIsFastStart = true
            }
        }
    }

    // Whether the saved account no longer fits the account status or the start mode
    private fun needClearSelecteGame(info: GameAccountInfo?): Boolean {
        // Status "1" drops any official account first. Mode -1 drops official accounts. Mode 0
        // keeps only a non-official account matching the config gcode, or any non-official one
        // without a config. Modes 2, 4, 5 and 8 also keep an account whose gcode equals that
        // mode's fixed value. Example: mode 1, config gcode 10, saved gcode 12 gives true; the
        // same gcode gives false.
        if (info == null) return false
        if ("1" == mOfficalAccountStatus
            && info.isOffical) {
            return true
        }
        when (mStartMode) {
            -1
            -> {
                if (info.isOffical) {
                    return true
                }
            }
            1
            -> {
                if (mConfigGame != null && mConfigGame!!.gcode != info.gcode) {
                    return true
                }
            }
            2
            -> {
                if (mConfigGame != null && mConfigGame!!.gcode != info.gcode) {
                    if (info.gcode != 7297) {
                        return true
                    }
                }
            }
            0
            -> {
                if (!info.isOffical) {
                    if (mConfigGame == null) return false
                    if (mConfigGame!!.gcode == info.gcode) return false
                }
                return true
            }
            4
            -> {
                if (mConfigGame != null && mConfigGame!!.gcode != info.gcode) {
                    if (info.gcode != 8716) {
                        return true
                    }
                }
            }
            5
            -> {
                if (mConfigGame != null && mConfigGame!!.gcode != info.gcode) {
                    if (info.gcode != 4155) {
                        return true
                    }
                }
            }
            8
            -> {
                if (mConfigGame != null && mConfigGame!!.gcode != info.gcode) {
                    if (info.gcode != 7297) {
                        return true
                    }
                }
            }
            else
            -> {
                if (mConfigGame != null && mConfigGame!!.gcode != info.gcode) {
                    return true
                }
            }
        }

        return false
    }

    fun setBottomLayoutTranY(tranY: Float) {
        if (!this::mLlBottomLayout.isInitialized) { // not bound yet (the page's first layout): initViews applies it
            mTranslationY = tranY
            return
        }
        // Negated so a positive tranY moves the layout up.
        mLlBottomLayout.translationY = -tranY
        if (mLlBottomLayout == null) {
            mTranslationY = tranY
        }
    }

    fun updateInfo(productCode: String?) {
        // Switches the page to another product; the assistant box is redrawn for the new code
        // before initRequest runs.
        mCurProductCode = productCode
        showFastLogin()
        val selectGame = AccountAssistantUtil.getGameAccountInfos(mContext).orEmpty()
        HashMap<String, Any>().put("isusegameassistant", !selectGame.isNullOrEmpty())
        initRequest()
    }

    fun announcementBanner() {
        if (FastClickUtil.isFastClick()) return
        // Each announcement part is null before base info arrives and is passed to the dialog as
        // it is.
        val title = mServiceInfoBean?.announcement?.title
        val subtitle = mServiceInfoBean?.announcement?.subhead
        val content = mServiceInfoBean?.announcement?.content

        ServiceInfoAnnouncementDialog(mContext, title, subtitle, content).show()
    }

    fun showBanner(banners: List<BannerBean>) {
        // Does nothing for an empty list or a destroyed activity; auto-play runs only with more
        // than one banner.
        if (ListUtil.isEmpty(banners) || mActivity!!.isDestroyed) return
        mBannerAd.setDelegate { banner, itemView, model, position ->
            AdUtil.clickBanner(mActivity, model as BannerBean, "service_details_ad",
                "service_details_ad")
        }

        mBannerAd.setAdapter(this)
        val screenW = mActivity!!.resources.displayMetrics.widthPixels
        val margin = resources.getDimension(R.dimen.px62)
        // Banner height is a quarter of the screen width minus the px62 margin, truncated.
        // Example: a 1080 px width and a 62 px margin give 1018 / 4 = 254.5, so 254.
        mRflBanner.layoutParams.height = (((screenW - margin) / 4)).toInt()
        mBannerAd.setData(banners, null)
        mBannerAd.setAutoPlayAble(banners.size > 1)
    }

    override fun fillBannerItem(banner: BGABanner, itemView: View?, model: BannerBean?, position: Int) {
        // Items get no padding and no corner radius of their own, mRflBanner being the rounded
        // container, and the image is stretched to fill.
        itemView?.setPadding(0, 0, 0, 0)

        val img = itemView?.findViewById<ImageView>(R.id.iv_banner)
        val rfl = itemView?.findViewById<RoundAngleFrameLayout>(R.id.raf_layout)
        rfl?.setRadius(0)
        GlideUtil.loadImage(context, model?.banner_image, img)
        img?.scaleType = ImageView.ScaleType.FIT_XY
    }

    fun onclick_order() {
        // A user who has already ordered cannot order again; without product_info_id no request is
        // sent.
        if (user_order == 1) return
        product_info_id?.let {
            mPresenter.orderRequest(it)
        }
    }

    fun sourceOrder() {
        // mServiceInfoBean wins over homeGameBean when both exist; with neither, the previous
        // values stay, 0 at first.
        if (mServiceInfoBean != null) {
            var info: ServiceInfoBean = mServiceInfoBean as ServiceInfoBean
            is_order = info.is_order
            user_order = info.user_order
            default_order = info.default_order
            product_info_id = info.id?.toInt()

        } else if (homeGameBean != null) {
            var bean: HomeGameBean = homeGameBean!!
            is_order = bean.is_order
            user_order = bean.user_order
            default_order = bean.default_order
            product_info_id = bean.product_info_id
        }

        // Only is_order 1 swaps the connect layout for the order button; the label gets the
        // formatted count appended after two tabs.
        if (is_order == 1) {
            var content: String
            if (user_order == 1) {
                tvDetailOrder.setBackgroundResource(R.drawable.shape_detail_ordered);
                content = "已预约"
            } else
                content = "立即预约"

            content += "\t\t" + "(已预约${StringUtil.formatCount(default_order)}人)"

            tvDetailOrder.visibility = View.VISIBLE
            mConnectLayout.visibility = View.GONE;


            tvDetailOrder.text = setTextMultipleType(content, user_order)
        }
    }

    /**
     * Type 0 colors characters 0 to 4 white and the rest white_80; any other type colors all of it
     * white_80. Text from index 4 on is shrunk to 0.75 size in both cases, so the text needs at
     * least 4 characters.
     */
    fun setTextMultipleType(text: String, type: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        if (type == 0) {
            builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.white)), 0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.white_80)), 4, text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.white_80)), 0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.white_80)), 4, text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        builder.setSpan(RelativeSizeSpan(0.75f), 4, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder
    }

    fun showDialog() {
        // Confirmation with only the right button, which closes it; skipped when the fragment is
        // detached.
        if (isOEmpty(activity) || isOEmpty(context)) return
        val dialog = AlertDialog(context)
        dialog.setContent(resources.getString(R.string.home_ordered_sucess))
        dialog.setRightButton(resources.getString(R.string.home_ordered_sucess_ok))
        dialog.setHint(resources.getString(R.string.home_ordered_sucess_hint))
        dialog.setLeftButtonVisibility(false)
        dialog.setmOnRightClickListener { dialog.dismiss() }
        dialog.show()
    }

    override fun authFangkuaiGame(url: String) {
        // Resolves the game auth URL and opens it in the web view with an empty title.
        GameLiveUtils.INSTANCE().getGameAuthUrl({WebViewActivity.startActivity(mContext, "", it)}, url)
    }

    override fun setGameCommand(command: String?) {
        // Null or empty commands become ""; when the config already exists, its postfix is updated
        // and the config stored again for the product, even when empty.
        mFangkuaiCommand = if (command.isNullOrEmpty()) "" else command
        mConfigGame?.let {
            it.setGame_postfix(mFangkuaiCommand)
            AccountAssistantUtil.addConfigGameThroughProduct(mCurProductCode, mConfigGame)
        }
    }

    companion object {
        private const val IT_PRODUCT_CODE = "product_code"
        private const val DETAILBEANNEXT = "detailBeanNext"

        /**
         * Builds the fragment with the product code and optional HomeGameBean under the keys that
         * initViewAndData reads.
         */
        fun instance(produceCode: String?, homeGameBean: HomeGameBean?): ServiceInfoFragmentNew {
            val sifn = ServiceInfoFragmentNew()
            val bundle = Bundle()
            bundle.putString(IT_PRODUCT_CODE, produceCode)
            bundle.putParcelable(DETAILBEANNEXT, homeGameBean)
            sifn.arguments = bundle
            return sifn
        }
    }
}
