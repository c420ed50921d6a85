/*
 * Shows a Steam game library with a hot-products list beneath it, paging the Steam list through
 * the presenter. initViewAndData asks SteamUtils for the Steam account, retrying on error, and
 * loads the hot list. A null account shows the bind panel; otherwise the presenter loads the game
 * page for mLastId and calls back showSteamGameList. Binding Steam posts
 * RefreshSteamAccountEevent, and this fragment's subscriber resets paging and fetches the account
 * again. Pull-to-refresh does the same and also reloads the hot list, while load-more requests the
 * next page with mLastId.
 */
package com.fenreren.cloud.app.home.gamelib

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.fenreren.cloud.R
import com.fenreren.cloud.app.search.activity.SearchGameActivity
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity
import com.fenreren.cloud.bean.MaybeLikeProductBean
import com.fenreren.cloud.bean.SteamAccountInfo
import com.fenreren.cloud.bean.SteamGameInfoBean
import com.fenreren.cloud.core.base.RootFragment
import com.fenreren.cloud.event.RefreshSteamAccountEevent
import com.fenreren.cloud.util.SteamUtils
import com.fenreren.cloud.wiget.dialog.FeedbackGameDialog
import com.fenreren.cloud.wiget.popupwindow.GameLibSetPopupWindow
import com.scwang.smart.refresh.footer.BallPulseFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameLibFragment : RootFragment<GameLibPresenter>(), GameLibContract.View, View.OnClickListener {
    /**
     * HTML notice rendered with Html.fromHtml only when a bound account reports zero games.
     */
    val mTvHtmlStr by lazy {
        " <font color=#333333 style=line-height:50px;>注意事项:</font><br/>" +
                " 1.登录后steam游戏库没有游戏，请前往“<b>steam隐私设置</b>”，将“<b>游戏详情</b>”设置为公开<p>" +
                "2.当steam游戏详情设置为公开后，若没有游戏，那应该是平台没有上架，您可以联系客服给予我们反馈" +
                "</p>3.steam账户只会存在手机本地不会上传云端，请放心关联账户，畅享游戏"
    }
    /**
     * Lazy, so the dialog is built with the fragment's context on first use rather than at
     * construction.
     */
    val mFeedbackDialog by lazy {
        FeedbackGameDialog(context)
    }

    /**
     * Stays null until the end of initViewAndData, so taps on the settings icon before then do
     * nothing.
     */
    var mGameLibSetPopupWindow: GameLibSetPopupWindow? = null

    /**
     * Inflated in initViewAndData; initViewClick reads it, so reaching it before inflation throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSteamGameFootView: View
    lateinit var mHotHeadView: View
    val mHotAdapter = GameLibHotAdapter()
    val mSteamGameAdapter = GameLibSteamAdapter()
    /**
     * Counts consecutive account-lookup failures; reset to 0 on success and after giving up.
     */
    var mRetryIndex = 0
    /**
     * Paging cursor for loadGameList, where "0" or empty marks the first page and later pages use
     * the last_id from the previous response.
     */
    var mLastId = "0"

    companion object {
        @JvmStatic
        fun instance(): GameLibFragment {
            return GameLibFragment()
        }
    }

    override fun initEvent() {

    }

    override fun initViewClick() {
        mView?.findViewById<ImageView>(R.id.game_lib_iv_search)?.setOnClickListener(this)
        mView?.findViewById<TextView>(R.id.game_lib_tv_bind_steam)?.setOnClickListener(this)
        mView?.findViewById<ImageView>(R.id.game_lib_iv_set)?.setOnClickListener(this)
        mSteamGameFootView.setOnClickListener {
            //反馈游戏
            showFeedbackDialog()
        }
        // Only a type of 2 submits the phone and game name; other button types send nothing.
        mFeedbackDialog.setOnHintBtnClickedListener { type, phone, gameName ->
            if (type == 2) {
                mPresenter.feedbackGameRequest(phone, gameName)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.game_lib_tv_bind_steam -> {
                //绑定steam
                steamAuthLogin()
            }
            R.id.game_lib_iv_search -> {
                SearchGameActivity.launch(mContext, "", "79")
            }
            R.id.game_lib_iv_set -> {
                //设置
                if (mGameLibSetPopupWindow?.isShowing == false) {
                    mGameLibSetPopupWindow?.showDialog(v)
                }
            }
        }
    }

    override fun showHotList(likeBean: MaybeLikeProductBean) {
        mHotHeadView.findViewById<TextView>(R.id.game_lib_tv_hot_tile)?.text = likeBean.title
        mHotAdapter.setNewData(likeBean.list)
    }

    /**
     * Hides the feedback footer and hot list, re-enables load-more and resets the cursor to "0",
     * so the next showSteamGameList replaces the list instead of appending.
     */
    private fun refreshSteamListData() {
        mSteamGameFootView.visibility = View.GONE
        mSmartRefresh.setEnableLoadMore(true)
        mView?.findViewById<RecyclerView>(R.id.game_lib_recyclerview_hot_list)?.visibility = View.GONE
        mLastId = "0"
        getSteamAccountInfo()
    }

    /**
     * A null account means Steam is not bound: show the bind panel and hot list and disable
     * load-more. Otherwise the game list is requested from the current cursor.
     */
    fun initSteamAccountInfo(t: SteamAccountInfo?) {
        finishLoading()
        if (t == null) {
            mView?.findViewById<RelativeLayout>(R.id.game_lib_rl_no_bind)?.visibility = View.VISIBLE
            mView?.findViewById<RelativeLayout>(R.id.game_lib_rl_bind_no_game)?.visibility = View.GONE
            mView?.findViewById<RecyclerView>(R.id.game_lib_recyclerview_steam_list)?.visibility = View.GONE
            mView?.findViewById<RecyclerView>(R.id.game_lib_recyclerview_hot_list)?.visibility = View.VISIBLE
            mSmartRefresh.setEnableLoadMore(false)
        } else {
            mPresenter.loadGameList(mLastId)
        }
    }

    /**
     * 获取steam账户信息
     */
    fun getSteamAccountInfo(){
        showPromptDialog("")
        SteamUtils.getSteamAccountInfo(object : SteamUtils.OnSteamListener<SteamAccountInfo> {
            override fun success(t: SteamAccountInfo?) {
                hidePromptDialog()
                mRetryIndex = 0
                initSteamAccountInfo(t)
            }

            override fun error(code: Int, msg: String) {
                hidePromptDialog()
                // Errors while the counter is 0, 1 or 2 retry, so one call makes at most four
                // attempts before the fourth failure shows the message and ends loading.
                if (mRetryIndex < 3){
                    mRetryIndex++
                    getSteamAccountInfo()
                }else{
                    mRetryIndex = 0
                    showToast(msg)
                    finishLoading()
                }
            }
        })
    }

    fun steamAuthLogin() {
        SteamUtils.steamAuthLogin(activity, object : SteamUtils.OnSteamListener<Any> {
            override fun success(t: Any?) {
                // Success does not reload directly; the posted event reaches
                // refreshSteamAccountEevent here, which resets the list. Login errors are ignored.
                EventBus.getDefault().post(RefreshSteamAccountEevent())
            }

            override fun error(code: Int, msg: String) {
            }
        })
    }

    override fun showSteamGameList(steamGameInfo: SteamGameInfoBean?) {
        mView?.findViewById<RelativeLayout>(R.id.game_lib_rl_no_bind)?.visibility = View.GONE
        // A null response or null total counts as zero and falls to the empty-state branch.
        if ((steamGameInfo?.total ?: 0) > 0) {
            mView?.findViewById<RelativeLayout>(R.id.game_lib_rl_bind_no_game)?.visibility = View.GONE
            mView?.findViewById<RecyclerView>(R.id.game_lib_recyclerview_steam_list)?.visibility = View.VISIBLE
            // First page replaces the adapter data. Example: total 8 is at most 10, so load-more
            // stops, the hot list and feedback footer appear and the cursor stays "0"; total 25
            // stores last_id for the next page.
            if (mLastId.isEmpty() || mLastId == "0") {
                mSteamGameAdapter.setNewData(steamGameInfo?.list)
                if ((steamGameInfo?.total ?: 0) <= 10) {
                    mView?.findViewById<RecyclerView>(R.id.game_lib_recyclerview_hot_list)?.visibility = View.VISIBLE
                    mSmartRefresh.setEnableLoadMore(false)
                    mSteamGameFootView.visibility = View.VISIBLE
                } else {
                    mLastId = steamGameInfo?.last_id ?: ""
                }
            } else {
                // Later pages: an empty list marks the end and shows the footer and hot list,
                // while a non-empty one is appended to the adapter's current data.
                mSmartRefresh.finishLoadMore()
                if (steamGameInfo?.list?.isEmpty() == true) {
                    mSteamGameFootView.visibility = View.VISIBLE
                    mView?.findViewById<RecyclerView>(R.id.game_lib_recyclerview_hot_list)?.visibility = View.VISIBLE
                    mSmartRefresh.setEnableLoadMore(false)
                } else {
                    mSmartRefresh.setEnableLoadMore(true)
                    val data = mSteamGameAdapter.data
                    data.addAll(steamGameInfo?.list ?: ArrayList())
                    mSteamGameAdapter.setNewData(data)
                }
                // The cursor advances even on an empty final page.
                mLastId = steamGameInfo?.last_id ?: ""
            }
        } else {
            // Bound but zero games: hide the Steam list, show the no-game panel with the notice,
            // and show the hot list.
            mSmartRefresh.setEnableLoadMore(false)
            mView?.findViewById<RecyclerView>(R.id.game_lib_recyclerview_hot_list)?.visibility = View.VISIBLE
            mView?.findViewById<RelativeLayout>(R.id.game_lib_rl_bind_no_game)?.visibility = View.VISIBLE
            mView?.findViewById<RecyclerView>(R.id.game_lib_recyclerview_steam_list)?.visibility = View.GONE
            mView?.findViewById<TextView>(R.id.game_lib_tv_zysx)?.text = Html.fromHtml(mTvHtmlStr)
        }
    }

    override fun feedbackGameCallback() {
        showToast("游戏反馈成功")
    }

    /**
     * 弹出反馈游戏弹框
     */
    fun showFeedbackDialog() {
        if (!mFeedbackDialog.isShowing) {
            mFeedbackDialog.showDialog()
        }
    }

    /**
     * Delivered on the main thread because the handler changes view visibility and the refresh
     * layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSteamAccountEevent(event: RefreshSteamAccountEevent) {
        refreshSteamListData()
    }

    override fun getLayoutById(): Int {
        return R.layout.fragment_game_lib
    }

    override fun startRequest() {
    }

    override fun initViewAndData() {
        // Paired with unregister in onDestroy; a second register without it would make EventBus
        // throw.
        EventBus.getDefault().register(this)

        mSteamGameFootView = LayoutInflater.from(mContext).inflate(R.layout.foot_search_game, null, false)
        mSteamGameFootView.visibility = View.GONE
        mHotHeadView = LayoutInflater.from(mContext).inflate(R.layout.head_game_lib_hot_list, null, false)

        // Turning off pure-scroll, bounce and over-scroll drag leaves pull-to-refresh and
        // load-more as the only gestures.
        mSmartRefresh.setEnablePureScrollMode(false)

        mSmartRefresh.setEnableOverScrollBounce(false)
        mSmartRefresh.setEnableOverScrollDrag(false)

        mSmartRefresh.setRefreshFooter(BallPulseFooter(mContext))
        mSmartRefresh.setEnableLoadMore(true)
        mView?.findViewById<NestedScrollView>(R.id.game_lib_scrollview)?.scrollTo(0, 0)
        mSmartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Requests the page after mLastId; showSteamGameList decides whether it appends or
            // ends.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.loadGameList(mLastId)
            }

            // Refresh reloads both sources: the account and first Steam page, then the hot list.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshSteamListData()
                mPresenter.loadHotList()
            }
        })

        //获取steam 账户信息
        getSteamAccountInfo()

        // Hot list loads in parallel with the account lookup and reaches showHotList
        // independently.
        mPresenter.loadHotList()

        // 初始化热门游戏
        mView?.findViewById<RecyclerView>(R.id.game_lib_recyclerview_hot_list)?.adapter = mHotAdapter
        mView?.findViewById<RecyclerView>(R.id.game_lib_recyclerview_hot_list)?.setHasFixedSize(true)
        // The header carries the title that showHotList sets from the response.
        mHotAdapter.setHeaderView(mHotHeadView)
        mHotAdapter.setFooterView(SteamUtils.initFootView(mContext))
        mHotAdapter.setOnItemClickListener { adapter, view, position ->
            NewServiceInfoActivity.lunchActivity(context, mHotAdapter.getItem(position)?.product_code)
        }

        // 初始化steam 游戏列表
        mView?.findViewById<RecyclerView>(R.id.game_lib_recyclerview_steam_list)?.adapter = mSteamGameAdapter
        mView?.findViewById<RecyclerView>(R.id.game_lib_recyclerview_steam_list)?.setHasFixedSize(true)
        // The footer is the feedback entry, hidden until the Steam list is known to be complete.
        mSteamGameAdapter.setFooterView(mSteamGameFootView)
        mSteamGameAdapter.setOnItemClickListener { adapter, view, position ->
            NewServiceInfoActivity.lunchActivity(context, mSteamGameAdapter.getItem(position)?.product_code)
        }

        // The settings popup's callback opens the same feedback dialog as the Steam list footer.
        mGameLibSetPopupWindow = GameLibSetPopupWindow(mContext) { showFeedbackDialog() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so events posted after destruction are not delivered to this fragment.
        EventBus.getDefault().unregister(this)
    }
}
