/*
 * Shows the search page's recommendation area. It holds a two-column grid of recommended games
 * with exposure reporting, a hot-search grid, a history-search flow layout read from SpStorage,
 * and a "search find" flow layout. startRequest asks the presenter for data, and the presenter
 * answers through showRecommendList, which fills both adapters and the find layout.
 * rvExposureManager is lateinit and created in initRecyclerView, so initRecyclerView must run
 * before initEvent, setUserVisibleHint, onResume or an ExposeEvent reach it. The EventBus
 * registration made in initViewAndData is released in onDestroy.
 */
package com.fenreren.cloud.app.search.fragment

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.lornelia.base.util.GsonHelper
import com.lornelia.dlbaselib.util.ScreenUtil
import com.lanvivia.voicemodel.expose.ExposePresenter
import com.lanvivia.voicemodel.expose.OnItemExposureListener2
import com.lanvivia.voicemodel.expose.RvExposureManager2
import com.fenreren.cloud.R
import com.fenreren.cloud.app.home.event.ExposeEvent
import com.fenreren.cloud.app.search.activity.SearchGameActivity
import com.fenreren.cloud.app.search.adapter.HotSearchAdapter
import com.fenreren.cloud.app.search.adapter.SearchRecommendAdapter
import com.fenreren.cloud.app.search.contract.SearchRecommendContract
import com.fenreren.cloud.app.search.presenter.SearchRecommendPresenter
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity
import com.fenreren.cloud.bean.SearchFind
import com.fenreren.cloud.bean.SearchPageBean
import com.fenreren.cloud.core.base.RootFragment
import com.fenreren.cloud.extend.gone
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.extend.isOEmpty
import com.fenreren.cloud.extend.setNoDoubleClickListener
import com.fenreren.cloud.extend.toggleGone
import com.fenreren.cloud.util.SpStorage
import com.fenreren.cloud.wiget.view.FlowLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Recommended games use the inherited mBaseRecycler and mAdapter, while hot searches use the bound
 * mRvSearch with its own adapter; chooseTab shows one of the two.
 */
class SearchRecommendFragment : RootFragment<SearchRecommendPresenter>(), SearchRecommendContract.View {

    @BindView(R.id.ll_hot_search)
    lateinit var mLlHotSearch: LinearLayout

    @BindView(R.id.search_recycler)
    lateinit var mRvSearch: RecyclerView

    @BindView(R.id.tv_label_hot_search)
    lateinit var mTvLabelHotSearch: TextView

    @BindView(R.id.tv_label_hot_game)
    lateinit var mTvLabelHotGame: TextView
    /**
     * Nullable and created in initRecyclerView, so every use goes through ?. or !!.
     */
    private var mHotSearchAdapter: HotSearchAdapter? = null
    /**
     * Reading this before initRecyclerView assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var rvExposureManager: RvExposureManager2

    /**
     * Returns a new adapter on each call, so only the instance stored in mAdapter by
     * initRecyclerView is the one bound and clicked.
     */
    override fun getAdapter(): SearchRecommendAdapter {
        return SearchRecommendAdapter()
    }

    companion object {
        fun instance(): SearchRecommendFragment {
            return SearchRecommendFragment()
        }
    }

    override fun getLayoutById(): Int {
        return R.layout.fragment_search_recommend
    }

    override fun initViewAndData() {
        EventBus.getDefault().register(this)
    }

    override fun initRecyclerView() {
        // The name key is the fragment's class name, and the second argument is passed as 0.
        rvExposureManager = RvExposureManager2(this.javaClass.name, 0)
        mAdapter = getAdapter()
        // Two columns, so the recommended games fill the grid two per row.
        mBaseRecycler.layoutManager = GridLayoutManager(mContext, 2)
        mAdapter.bindToRecyclerView(mBaseRecycler)
        //热门搜索
        mHotSearchAdapter = HotSearchAdapter()
        // The hot-search list gets its own two-column grid on a separate RecyclerView, which
        // chooseTab swaps with mBaseRecycler.
        mRvSearch.layoutManager = GridLayoutManager(mContext, 2)
        mHotSearchAdapter?.bindToRecyclerView(mRvSearch)

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Exposure is only switched on here: when the page is hidden or no recommended data has
        // arrived, the method returns without turning it off. Turning it off comes only through
        // searchExposeEvent.
        if (!isVisibleToUser || mAdapter == null || mAdapter.data.size == 0) {
            return
        }
        rvExposureManager.updateVisible(true)
    }

    override fun onResume() {
        super.onResume()
        if (mBaseRecycler != null) {
            // The update is posted to the recycler's queue instead of running inside onResume. The
            // null check skips it when the recycler is absent.
            mBaseRecycler.post {
                rvExposureManager.updateVisible(true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViewAndData so the destroyed fragment stops
        // receiving ExposeEvent.
        EventBus.getDefault().unregister(this)
    }

    override fun initEvent() {
        rvExposureManager.setRecyclerItemExposureListener(mBaseRecycler, object : OnItemExposureListener2 {

            // position indexes the recommend adapter's data. The whole item at that position is
            // serialized to JSON and reported with type 31 and the hot-game label.
            override fun onItemViewVisible(position: Int, rvName: String, homeCall: Boolean, exposeOver: Boolean) {
                ExposePresenter.getInstance().reportExposeElement(
                    31, GsonHelper.getGson().toJson((mAdapter as SearchRecommendAdapter).data[position]),
                    "热门游戏", "热门游戏"
                )
            }
        })
        // 历史搜索溢出监听器，保存当前显示的条目
        view!!.findViewById<FlowLayout>(R.id.flow_layout_history_search).setOverflowListener {
            // After the history layout overflows, this collects the texts of the children it still
            // holds and stores them. The saved history therefore shrinks to what was kept on
            // screen.
            val itemTexts: MutableList<String> = ArrayList<String>()
            val childCount = view!!.findViewById<FlowLayout>(R.id.flow_layout_history_search).childCount
            // With childCount 3, the loop adds children 0, 1 and 2, and it breaks when temp
            // reaches 3. With childCount 0, nothing is added and an empty list is saved.
            if (childCount > 0) {
                var i = 0
                while (true) {
                    val temp = i + 1
                    // The cast assumes every child is a TextView, as setUserVisibleCompat inflates
                    // them from item_history_search.
                    val childAt =
                        view!!.findViewById<FlowLayout>(R.id.flow_layout_history_search).getChildAt(i) as TextView
                    itemTexts.add(childAt.text.toString())
                    if (temp >= childCount) {
                        break
                    }
                    i = temp
                }
            }
            // Replaces the whole stored history list rather than appending to it.
            SpStorage.resetHistorySearchList(itemTexts)
        }
        //历史搜索点击监听器
        view!!.findViewById<FlowLayout>(R.id.flow_layout_history_search).setItemClickListener { view, data ->
            (mActivity as SearchGameActivity).searchByKeyword(data.toString())
        }
        //搜索发现点击监听器
        view!!.findViewById<FlowLayout>(R.id.flow_layout__search_find).setItemClickListener { view, data ->
            NewServiceInfoActivity.lunchActivity(
                mContext, (data as SearchFind)
                    .product_code
            )
        }
        //推荐游戏点击监听器
        mAdapter.setOnItemClickListener { adapter, view, position ->
            NewServiceInfoActivity.lunchActivity(
                mContext,
                (mAdapter as SearchRecommendAdapter)
                    .data[position]
                    .product_code
            )
        }
        //热门搜索点击监听器
        mHotSearchAdapter?.setOnItemClickListener { adapter, view, position ->
            NewServiceInfoActivity.lunchActivity(
                mContext,
                mHotSearchAdapter!!.data[position].product_code
            )
        }
    }

    /**
     * The clear icon empties the layout, wipes the stored list and hides the section, in that
     * order. Only the on-screen state can come back, and only after the next setUserVisibleCompat
     * reads storage again.
     */
    override fun initViewClick() {
        view!!.findViewById<View>(R.id.iv_search_clear).setNoDoubleClickListener {
            //清空历史搜索
            view!!.findViewById<FlowLayout>(R.id.flow_layout_history_search).setData(null)

            //持久层保存清空的值
            SpStorage.resetHistorySearchList(null)
            // Hides the history block so an empty section is not left showing.
            view!!.findViewById<View>(R.id.rl_history_search).gone()
        }
    }

    override fun startRequest() {
        mPresenter.requestRecommendList()
    }

    /**
     * History is reread from storage each time the page becomes visible, so searches saved
     * elsewhere appear here.
     */
    override fun setUserVisibleCompat(userVisibleCompat: Boolean) {
        if (userVisibleCompat) {
            val historySearchList = SpStorage.getHistorySearchList()
            // The section's visibility is driven by whether the stored list is empty.
            view!!.findViewById<View>(R.id.rl_history_search).toggleGone(historySearchList.isOEmpty())
            // When the list is empty setData is skipped, so the layout keeps whatever children it
            // already had.
            if (historySearchList.isONotEmpty()) {
                view!!.findViewById<FlowLayout>(
                    R.id.flow_layout_history_search
                ).setData(
                    historySearchList
                ) { data ->
                    val textView = LayoutInflater.from(mContext)
                        .inflate(
                            R.layout.item_history_search,
                            view?.findViewById<ViewGroup>(R.id.flow_layout_history_search),
                            false
                        ) as TextView
                    // Each history entry is shown through its toString, and the click listener in
                    // initEvent reads it back the same way to search.
                    textView.text = data.toString()
                    textView
                }
            }
        }
    }

    /**
     * setNewData replaces both lists rather than appending, so a repeated request shows only the
     * latest response.
     */
    override fun showRecommendList(searchPageBean: SearchPageBean) {
        mAdapter.setNewData(searchPageBean.list)
        mHotSearchAdapter?.setNewData(searchPageBean.hot_search)
        // mLlHotSearch follows searchPageBean.list. It is hidden when that list is empty according
        // to isOEmpty.
        if (searchPageBean.list.isOEmpty()) {
            mLlHotSearch.visibility = View.GONE
        } else {
            mLlHotSearch.visibility = View.VISIBLE
        }
        // With a null or empty find list, rl_search_find's visibility is left as it already was.
        if (!searchPageBean.search_find_list.isNullOrEmpty()) {
            view!!.findViewById<RelativeLayout>(R.id.rl_search_find).visibility = View.VISIBLE
            view!!.findViewById<FlowLayout>(R.id.flow_layout__search_find).setFindData(
                searchPageBean.search_find_list.toMutableList(),
                { data, isHead ->
                    val textView = LayoutInflater.from(mContext)
                        .inflate(
                            R.layout.item_search_find,
                            view?.findViewById<ViewGroup>(R.id.flow_layout__search_find),
                            false
                        ) as TextView
                    textView.text = data.product_name
                    // The head item gets the hot icon, red text and 4dp icon padding. All other
                    // items get the plain grey colour.
                    if (isHead) {
                        val drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_search_hot)
                        // setCompoundDrawables draws using the drawable's bounds, so they are set
                        // here to 10dp wide and 12dp high.
                        drawable?.setBounds(
                            0, 0, ScreenUtil.dp2px(mContext, 10f), ScreenUtil.dp2px(
                                mContext, 12f
                            )
                        )
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.cl_ff5050))
                        textView.setCompoundDrawables(drawable, null, null, null)
                        textView.compoundDrawablePadding = ScreenUtil.dp2px(mContext, 4f)
                    } else
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.cl_66))
                    textView
                })
        }
    }

    /**
     * Tab 0 shows the recommended-game grid.
     */
    @OnClick(R.id.tv_label_hot_game)
    fun hotGameClick() {
        chooseTab(0)
    }

    /**
     * Tab 1 shows the hot-search grid.
     */
    @OnClick(R.id.tv_label_hot_search)
    fun hotSearchClick() {
        chooseTab(1)
    }


    //暂停曝光
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchExposeEvent(exposeEvent: ExposeEvent) {
        // Ignores the event if the recycler is not available.
        if (mBaseRecycler == null) {
            return
        }
        // Only index 98 pauses exposure, and every other index is ignored. The pause is posted, so
        // it runs after updates already queued by onResume.
        if (exposeEvent.index == 98) {
            mBaseRecycler.post {
                rvExposureManager.updateVisible(false)
            }
        }
    }

    /**
     * Bolds the chosen label, unbolds the other, and shows only the matching recycler. Positions
     * other than 0 and 1 change nothing, and before the first click the layout's own defaults
     * apply.
     */
    private fun chooseTab(position: Int) {
        when (position) {
            0 -> {
                mTvLabelHotGame.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                mTvLabelHotSearch.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                mBaseRecycler.visibility = View.VISIBLE
                mRvSearch.visibility = View.GONE
            }
            1 -> {
                mTvLabelHotGame.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                mTvLabelHotSearch.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                mBaseRecycler.visibility = View.GONE
                mRvSearch.visibility = View.VISIBLE
            }
        }
    }
}
