/*
 * Runs the game search screen: a search box above a container that switches between a
 * recommendation view, a hint list and a result list. Typing drives the switching: an empty box
 * shows recommendations, any text shows hints fed with that text, and a search submitted from the
 * keyboard or the search button runs on the result view. The hint from the launching intent is
 * used as the keyword when the box is empty. fragNavController is assigned in initFragment, and
 * the text listener, the keyboard listener and both save overrides read it. Keyboard show and hide
 * events post an exposure event chosen by which view is current.
 */
package com.fenreren.cloud.app.search.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.lanvivia.voicemodel.expose.ExposePresenter
import com.lanvivia.voicemodel.utils.SoftKeyBoardListener
import com.fenreren.cloud.R
import com.fenreren.cloud.app.home.event.ExposeEvent
import com.fenreren.cloud.app.search.fragment.SearchHintFragment
import com.fenreren.cloud.app.search.fragment.SearchRecommendFragment
import com.fenreren.cloud.app.search.fragment.SearchResultFragment
import com.fenreren.cloud.components.FragNavController
import com.fenreren.cloud.core.base.BaseAcitivity
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.core.common.component.tools.StatusBarTools
import com.fenreren.cloud.core.viewmodule.ILoadingView
import com.fenreren.cloud.extend.addSimpleTextChangedListener
import com.fenreren.cloud.extend.isOEmpty
import com.fenreren.cloud.extend.setNoDoubleClickListener
import com.fenreren.cloud.util.SpStorage
import org.greenrobot.eventbus.EventBus

/**
 * 搜索页面
 */
class SearchGameActivity : BaseAcitivity<RxPresenter<ILoadingView>>() {
    /**
     * Visible only while the search box has text; the text listener toggles it.
     */
    @BindView(R.id.iv_search_delete)
    lateinit var mIvSearchDelete: ImageView
    /**
     * Shown as the box hint and searched when the user submits an empty box; empty string if the
     * launcher passed no hint.
     */
    private lateinit var mDefaultHint: String
    private lateinit var mTriggerNumber: String
    private lateinit var fragNavController: FragNavController

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mDefaultHint = intent.getStringExtra(IT_HINT_TEXT) ?: ""
        // With no trigger extra this falls back to the home value.
        mTriggerNumber = intent.getStringExtra(IT_TRIGGER_NUMBER) ?: IT_TRIGGER_NUMBER_HOME
        findViewById<EditText>(R.id.et_search).hint = mDefaultHint
        findViewById<EditText>(R.id.et_search).isFocusable = true
        findViewById<EditText>(R.id.et_search).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.et_search).requestFocus()
        // Together with requestFocus above, opens the keyboard on entry so typing can start at
        // once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // savedInstanceState is passed on so the controller can restore its tabs after the
        // activity is recreated.
        initFragment(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // Controller state is written before super in both save overloads, so it goes into the
        // same bundle that initFragment later reads.
        fragNavController.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        fragNavController.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun initEvent() {
        // Returns true only for the search action, which consumes it; any other action returns
        // false and keeps its default handling.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchByKeyword(getKeywordBySearchBar())
                return@setOnEditorActionListener true
            }
            false
        }
        findViewById<EditText>(R.id.et_search).addSimpleTextChangedListener { s: CharSequence ->
            if (s.isOEmpty()) {
                fragNavController.switchTab(0)
                fragNavController.currentFrag as SearchRecommendFragment
                mIvSearchDelete.visibility = View.GONE
            } else {
                // Index 1 is FM_HINT, and the factory in initFragment builds a SearchHintFragment
                // for it, so the cast holds.
                fragNavController.switchTab(1)
                (fragNavController.currentFrag as SearchHintFragment).run {
                    updateHintList(s.toString())
                }
                mIvSearchDelete.visibility = View.VISIBLE
            }
        }
        //只监听搜索页面、结果页面 键盘显示、消失 获取曝光数据
        SoftKeyBoardListener.setListener(this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                // Show and hide post the same event for the current view; while the hint list is
                // current, nothing is posted.
                override fun keyBoardShow(height: Int) {
                    if (fragNavController.currentFrag is SearchRecommendFragment) {
                        EventBus.getDefault().post(ExposeEvent(98))
                    } else if (fragNavController.currentFrag is SearchResultFragment) {
                        EventBus.getDefault().post(ExposeEvent(97))
                    }
                }

                override fun keyBoardHide(height: Int) {
                    if (fragNavController.currentFrag is SearchRecommendFragment) {
                        EventBus.getDefault().post(ExposeEvent(98))
                    } else if (fragNavController.currentFrag is SearchResultFragment) {
                        EventBus.getDefault().post(ExposeEvent(97))
                    }
                }
            });
    }

    override fun initViewClick() {
        findViewById<ImageView>(R.id.iv_back).setNoDoubleClickListener {
            // The keyboard is hidden before finish so it does not stay open after the screen
            // closes.
            hideInput()
            finish()
        }
        findViewById<TextView>(R.id.tv_search).setNoDoubleClickListener {
            searchByKeyword(getKeywordBySearchBar())
        }
        findViewById<ImageView>(R.id.iv_search_delete).setNoDoubleClickListener {
            // Clearing the text fires the text listener, which returns to recommendations and
            // hides this icon.
            findViewById<EditText>(R.id.et_search).setText("")
        }
    }

    override fun setWindowTheme() {
        StatusBarTools.transparentStatusBar(window)
        StatusBarTools.setDarkMode(window)
    }

    companion object {
        private const val IT_TRIGGER_NUMBER = "trigger_number"
        const val IT_TRIGGER_NUMBER_HOME = "71"
        const val IT_TRIGGER_NUMBER_GAME = "76"
        const val IT_TRIGGER_NUMBER_GAME_LIB = "79"
        const val IT_HINT_TEXT = "hint_text"
        private const val FM_RECOMMEND = 0
        private const val FM_HINT = 1
        private const val FM_RESULT = 2
        /**
         * Packs the hint and trigger as extras; callers pass one of the IT_TRIGGER_NUMBER_* values
         * as trigger.
         */
        fun launch(context: Context, hintText: String, trigger: String) {
            context.startActivity(
                Intent(context, SearchGameActivity::class.java).putExtra(
                    IT_HINT_TEXT,
                    hintText
                ).putExtra(IT_TRIGGER_NUMBER, trigger)
            )
        }
    }

    private fun initFragment(savedInstanceState: Bundle?) {
        fragNavController = FragNavController(
            savedInstanceState, supportFragmentManager,
            R.id.fl_container,
            { index ->
                when (index) {
                    // Maps the FM_* indices used by switchTab to fragments; any other index gets a
                    // recommendation fragment.
                    FM_RECOMMEND -> SearchRecommendFragment.instance()
                    FM_HINT -> SearchHintFragment.instance()
                    FM_RESULT -> SearchResultFragment.instance()
                    else -> SearchRecommendFragment.instance()
                }
            },
            3,
            0
        )
    }

    /**
     * 获取搜索框里的关键字
     * 用户编辑：搜索框的文字
     * 用户未编辑：搜索框的提示语
     */
    private fun getKeywordBySearchBar(): String {
        // Example: with an empty box and hint "abc" this returns "abc"; with "xyz" typed it
        // returns "xyz". If both the box and the hint are empty, an empty keyword is searched.
        return if (findViewById<EditText>(R.id.et_search).text.toString().isOEmpty()) {
            mDefaultHint
        } else findViewById<EditText>(R.id.et_search).text.toString()
    }

    /**
     * 搜索关键字的游戏
     */
    fun searchByKeyword(keyword: String) {
        hideKeyBoard()
        // setText fires the text listener, which switches to the hint tab for non-empty text, so
        // the switch to the result tab must come after it.
        findViewById<EditText>(R.id.et_search).setText(keyword)
        // Moves the cursor to the end of the keyword that was just set.
        findViewById<EditText>(R.id.et_search).setSelection(keyword.length)
        //保留用户搜索历史
        SpStorage.addHistorySearch(keyword)
        // Index 2 is FM_RESULT, so the cast below matches the fragment the factory builds.
        fragNavController.switchTab(2)
        (fragNavController.currentFrag as SearchResultFragment).run {
            searchGame(keyword)
        }
    }

    override fun onPause() {
        super.onPause()
        // The shared exposure timer is stopped only if it is running when this screen leaves the
        // foreground.
        if (ExposePresenter.getInstance().isWorking)
            ExposePresenter.getInstance().stopTimer()
    }

    private fun hideInput() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null if the window's decor view has not been created yet; in that
        // case there is nothing to hide.
        val v = window.peekDecorView()
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

}
