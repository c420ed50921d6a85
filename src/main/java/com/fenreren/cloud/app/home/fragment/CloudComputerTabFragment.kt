/*
 * Builds the home tab for the cloud computer. On setup it moves the top bar below the status bar,
 * hides the tab strip and both top icons, adds a bold title in code and fills a one-page pager
 * with a RemoteComputerFragment. A settings popup can open a feedback dialog, and when that dialog
 * reports type 2 the presenter is given the phone and game name. feedbackGameCallback shows a
 * success toast. The status bar style is set again on every resume and after each dialog button
 * click, and the EventBus subscription lasts only from onStart to onStop.
 */
package com.fenreren.cloud.app.home.fragment

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

import butterknife.BindView

import com.evvovia.base.components.AppInfo
import com.lornelia.dlbaselib.immersionbar.ImmersionBar
import com.lornelia.dlbaselib.util.EncryptUtil
import com.lanvivia.voicemodel.utils.ScreenUtil
import com.lanvivia.voicemodel.widget.VoiceViewPager
import com.fenreren.cloud.R
import com.fenreren.cloud.R2
import com.fenreren.cloud.app.home.contract.CloudComputerTabContract
import com.fenreren.cloud.app.home.event.ExposeEvent
import com.fenreren.cloud.app.home.presenter.CloudComputerTabPresenter
import com.fenreren.cloud.core.base.RootFragment
import com.fenreren.cloud.util.PartnerUtil
import com.fenreren.cloud.wiget.dialog.FeedbackGameDialog
import com.fenreren.cloud.wiget.popupwindow.GameLibSetPopupWindow
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：首页云电脑
 */
class CloudComputerTabFragment : RootFragment<CloudComputerTabPresenter>(), CloudComputerTabContract.View {

    @BindView(R2.id.iv_game_lib_set)
    lateinit var ivGameLibSet: ImageView

    @BindView(R2.id.iv_game_lib_search)
    lateinit var ivGameLibSearch: ImageView

    @BindView(R2.id.rl_top)
    lateinit var rlTop: RelativeLayout

    @BindView(R2.id.view_pager)
    lateinit var mViewPager: VoiceViewPager

    @BindView(R2.id.tab_layout)
    lateinit var mTabLayout: TabLayout

    /**
     * Created on first access, which happens in initViewAndData when the listener is set, so the
     * context in use is the one the fragment has at that time.
     */
    val mFeedbackDialog: FeedbackGameDialog by lazy { FeedbackGameDialog(context) }

    /**
     * Null until initViewAndData runs; the popup's callback opens the feedback dialog.
     */
    var mGameLibSetPopupWindow: GameLibSetPopupWindow? = null

    companion object {
        @JvmStatic
        fun instance() = CloudComputerTabFragment()
    }

    override fun getLayoutById(): Int = R.layout.fragment_cloud_computer

    override fun initViewAndData() {
        // 10 dp plus the status bar height keeps the bar clear of the status bar, which is drawn
        // over the content because initImmersionBar sets fitsSystemWindows to false.
        val startMarginY = ScreenUtil.dp2px(10F) + ImmersionBar.getStatusBarHeight(mActivity)
        // The cast only works while rlTop sits in a RelativeLayout. Assigning the params back
        // afterwards makes the view lay out again with the new margin.
        var params = rlTop.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, startMarginY, 0, 0)
        rlTop.layoutParams = params
        mTabLayout.visibility = View.GONE
        ivGameLibSearch.visibility = View.GONE //GONE
        ivGameLibSet.visibility = View.GONE
        createCloudPCTitle()
        setupViewPager()
        mGameLibSetPopupWindow = GameLibSetPopupWindow(mContext) { showFeedbackDialog() }
        mFeedbackDialog.setOnHintBtnClickedListener { type, phone, gameName ->
            initImmersionBar()
            // Only type 2 sends the phone and game name to the presenter; other types do nothing
            // more here.
            if (type == 2) {
                mPresenter.feedbackGameRequest(phone, gameName)
            }
        }
    }

    private fun createCloudPCTitle() {
        val titleView = TextView(mContext)
        titleView.text = getString(R.string.cloud_computer_tab_remote_computer)
        titleView.setTextColor(ContextCompat.getColor(mContext, R.color.cl_33))
        titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
        titleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The title sits 16 dp from the start edge and is centred vertically in rlTop.
        layoutParams.marginStart = ScreenUtil.dp2px(16F)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        rlTop.addView(titleView, layoutParams)
    }

    private fun setupViewPager() {
        // getItem builds a new RemoteComputerFragment each time the adapter asks for one, and
        // getCount fixes the pager at a single page. Only the current page is moved to the resumed
        // state.
        mViewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = RemoteComputerFragment()

            override fun getCount(): Int = 1
        }
        mViewPager.offscreenPageLimit = 0
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init()
    }

    override fun immersionBarEnabled(): Boolean = true

    /**
     * 游戏反馈
     */
    fun showFeedbackDialog() {
        // The check stops showDialog from running again while the dialog is already up.
        if (!mFeedbackDialog.isShowing) {
            mFeedbackDialog.showDialog()
        }
    }

    override fun feedbackGameCallback() {
        showToast("游戏反馈成功")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTask(event: ExposeEvent) {
    }

    override fun onStart() {
        super.onStart()
        // Registering needs at least one @Subscribe method, which onEventTask provides. The
        // isRegistered check avoids EventBus's error on registering the same object twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // The check means unregister is only called when a registration exists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    private fun getLoginSign(): String {
        val partnerBean= PartnerUtil.getPartnerData(AppInfo.getContext())
        return if (partnerBean!=null) {
            EncryptUtil.encrypt("${partnerBean.partnalId}${partnerBean.appKey}${partnerBean.channelId}")
        } else {
            ""
        }
    }

    override fun onResume() {
        super.onResume()
        // Each time the fragment resumes, the status bar is set back to white with dark icons.
        initImmersionBar()
    }

}
