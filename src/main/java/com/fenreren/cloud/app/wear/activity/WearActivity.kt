/*
 * Hosts a five-page wear screen: a tab strip bound to a view pager whose pages are the frame,
 * entry effect, bubble, nameplate and mount fragments. Start-up runs in a fixed order. The titles
 * are built, then an optional deep-link URL is copied into intent extras, then the starting tab is
 * read from those extras, and finally the tabs and pager are wired. Back and title-bar exits
 * release WebUtils and return the stored head-frame status as the activity result.
 */
package com.fenreren.cloud.app.wear.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import butterknife.BindView
import com.lanvivia.voicemodel.utils.WebUtils
import com.lanvivia.voicemodel.widget.VoiceViewPager
import com.fenreren.cloud.R
import com.fenreren.cloud.app.wear.fragment.BubbleFragment
import com.fenreren.cloud.app.wear.fragment.EntryEffectsFragment
import com.fenreren.cloud.app.wear.fragment.MountFragment
import com.fenreren.cloud.app.wear.fragment.NameplateFragment
import com.fenreren.cloud.app.wear.fragment.PictureFrameFragment
import com.fenreren.cloud.core.base.BaseAcitivity
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar
import com.fenreren.cloud.core.viewmodule.ILoadingView
import com.fenreren.cloud.util.ParseUtil
import com.fenreren.cloud.util.StringUtil
import com.google.android.material.tabs.TabLayout

@SuppressLint("NonConstantResourceId")
class WearActivity : BaseAcitivity<RxPresenter<ILoadingView?>>() {

    @BindView(R.id.view_pager)
    lateinit var mViewPager: VoiceViewPager

    @BindView(R.id.wear_tab)
    lateinit var mTabLayout: TabLayout

    /**
     * Starting page, read from the "tab_position" extra with a default of 0; it is applied only
     * after the adapter exists.
     */
    private var index = 0
    /**
     * Stays false unless setHeadFrameStatus changes it; onFinish reports it as the "status" extra.
     */
    private var statusFrame = false

    /**
     * The titles' size drives the page count and the offscreen limit, and their order must match
     * the positions in getItem.
     */
    private var tabList: ArrayList<String> = ArrayList()

    override fun initViews(savedInstanceState: Bundle?) {
        System.gc()
        initTab()
        setIntentParamIfUrlLaunch(intent, "wear")
        index = intent.getIntExtra("tab_position", 0)
        initTabLayout()
        initViewPager()
        initLeftBack()
    }

    /**
     * 处理跳转消息
     *
     * @param intent 通过 url 唤起的 Intent
     * @param host   url的host
     * @return true 处理成功
     */
    private fun setIntentParamIfUrlLaunch(intent: Intent?, host: String): Boolean {
        // Without a data URI nothing is copied and false is returned.
        if (intent != null && intent.data != null) {
            val uri = intent.data
            // Both the scheme and the host must match; any other URI leaves the extras untouched.
            if (StringUtil.equals(uri?.scheme, "beltetra") && StringUtil.equals(uri!!.host, host)) {
                val queryParameterNames = uri.queryParameterNames
                // Each value is typed in order: boolean first, then int, else kept as a string. A
                // parameter overwrites any extra of the same name.
                for (queryParameterName in queryParameterNames) {
                    val value = uri.getQueryParameter(queryParameterName)
                    if (ParseUtil.isBoolean(value)) {
                        intent.putExtra(queryParameterName, ParseUtil.toBoolean(value))
                    } else if (ParseUtil.isInt(value)) {
                        intent.putExtra(queryParameterName, ParseUtil.toInt(value))
                    } else {
                        intent.putExtra(queryParameterName, value)
                    }
                }
                return true
            }
        }
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wear
    }

    /**
     * Skips super so back always goes through onFinish and sets the result before finishing.
     */
    override fun onBackPressed() {
        onFinish()
    }

    private fun onFinish() {
        WebUtils.INST().release()
        val intent = Intent()
        intent.putExtra("status", statusFrame)
        // The caller receives result code 710 with the "status" flag.
        setResult(710, intent)
        finish()
    }

    /**
     * Only stores the flag; it takes effect when onFinish builds the result.
     */
    fun setHeadFrameStatus(status: Boolean) {
        statusFrame = status
    }


    private fun initTab() {
        tabList = ArrayList()
        // Positions 0–4 are avatar frame, entry effects, bubble, nameplate and mount, matching
        // getItem.
        tabList.add("头像框")
        tabList.add("进场特效")
        tabList.add("气泡佩戴")
        tabList.add("铭牌")
        tabList.add("坐骑")
    }

    private fun initViewPager() {
        // getItem creates a new fragment on each call, and any position from 4 upward yields
        // MountFragment.
        mViewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> PictureFrameFragment()
                    1 -> EntryEffectsFragment()
                    2 -> BubbleFragment()
                    3 -> NameplateFragment()
                    else -> MountFragment()
                }
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabList[position]
            }

            override fun getCount(): Int {
                return tabList.size
            }
        }

        //tab参数
        mViewPager.offscreenPageLimit = tabList.size - 1
        // Runs after the adapter is set so the tabs take their text from getPageTitle. The limit
        // above, 4 for five titles, keeps every other page held beside the current one.
        mTabLayout.setupWithViewPager(mViewPager)
        // Set last so the chosen index applies to a populated pager; the default of 0 opens the
        // first tab.
        mViewPager.currentItem = index
    }

    private fun initTabLayout() {
        if (tabList.isNotEmpty()) {
            for (i in tabList.indices) {
                mTabLayout.addTab(mTabLayout.newTab().setText(tabList[i]))
            }
        }
    }

    private fun initLeftBack() {
        // The left text, left button and second left button all finish with a result; other
        // actions are ignored.
        getmTitleBar().setOnTitleBarClickListener { _: View?, action: Int, _: String? ->
            when (action) {
                DLTitleBar.ACTION_LEFT_TEXT, DLTitleBar.ACTION_LEFT_BUTTON -> onFinish()
                DLTitleBar.ACTION_LEFT_BUTTON_2 -> onFinish()
            }
        }
    }

    /**
     * Releases again for exits that reach destruction without passing through onFinish.
     */
    override fun onDestroy() {
        WebUtils.INST().release()
        super.onDestroy()
    }
}
