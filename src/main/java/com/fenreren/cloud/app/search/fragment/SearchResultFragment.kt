/*
 * Shows search results in one RecyclerView and tracks which rows scroll into view. searchGame asks
 * the presenter for results. showResult puts them in adapter slot 0 and then asks for maybe-like
 * products, and showMaybeLike puts that reply in slot 1. An RvExposureManager watches the list,
 * and its callback passes the shared needUpdate and searchResultVisible flags to the adapter; the
 * EventBus handler and the callback itself set and clear these flags. The manager is lateinit, so
 * initViewAndData must create it before initEvent, onResume or an event touches it.
 */
package com.fenreren.cloud.app.search.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.evvovia.base.components.AppInfo
import com.lanvivia.voicemodel.expose.OnItemExposureListener
import com.lanvivia.voicemodel.expose.RvExposureManager
import com.fenreren.cloud.R
import com.fenreren.cloud.app.home.event.ExposeEvent
import com.fenreren.cloud.app.search.adapter.SearchResultAdapterNew
import com.fenreren.cloud.app.search.contract.SearchResultContract
import com.fenreren.cloud.app.search.presenter.SearchResultPresenter
import com.fenreren.cloud.bean.MaybeLikeProductBean
import com.fenreren.cloud.bean.SearchResultBeanNew
import com.fenreren.cloud.bean.SearchResultModuleBean
import com.fenreren.cloud.core.base.RootFragment
import com.fenreren.cloud.util.ChannelUtil
import com.fenreren.cloud.util.PartnerUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchResultFragment : RootFragment<SearchResultPresenter>(), SearchResultContract.View {

    companion object {
        fun instance(): SearchResultFragment {
            return SearchResultFragment()
        }
    }

    private lateinit var mSearchResultAdapter: SearchResultAdapterNew
    /**
     * Is created in initViewAndData; until then, any use of it throws.
     */
    private lateinit var rvExposureManager: RvExposureManager
    private var searchResultVisible = true
    /**
     * Is set by the index-97 event and cleared after the next dataOver report, so the adapter sees
     * true only once per event.
     */
    private var needUpdate: Boolean = false

    override fun initViewAndData() {
        rvExposureManager = RvExposureManager(0, true)
        // Is paired with the unregister in onDestroy; events that arrive in between reach
        // searchExposeEvent.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Posting runs the visibility check later on the main thread, after pending layout, so it
        // measures the rows as laid out.
        mBaseRecycler?.post {
            rvExposureManager.updateVisible()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchExposeEvent(exposeEvent: ExposeEvent) {
        // index 97 marks the search result page becoming visible
        if (mBaseRecycler != null && 97 == exposeEvent.index) {
            // needUpdate is set inside the posted block, after updateVisible, so it takes effect
            // only once this block runs.
            mBaseRecycler.post {
                rvExposureManager.updateVisible()
                needUpdate = true
            }
        }
    }

    override fun getLayoutById(): Int {
        return R.layout.fragment_base_recycler
    }

    override fun initEvent() {
        rvExposureManager.setRecyclerItemExposureListener(
            mBaseRecycler,
            object : OnItemExposureListener {
                override fun onItemViewVisible(
                    visible: Boolean,
                    position: Int,
                    dataOver: Boolean
                ) {
                    // A report for the first row sets the flag again, so the next dataOver report
                    // tells the adapter that the result module was visible.
                    if (position == 0) {
                        searchResultVisible = true
                    }
                    // The flags go to the adapter only on a dataOver report, and are then reset.
                    // For example, after an event the next dataOver report passes needUpdate=true,
                    // and later ones pass false until another event arrives.
                    if (dataOver) {
                        mSearchResultAdapter.updateExData(
                            needUpdate,
                            position,
                            searchResultVisible
                        )
                        needUpdate = false
                        searchResultVisible = false
                    }
                }
            })
    }

    fun searchGame(keyword: String) {
        val channel = PartnerUtil.getChannelId()
        mPresenter.requestSearchResult(keyword, channel)
    }

    override fun initRecyclerView() {
        // Starts with no data; rows arrive later through addData and setResultData.
        mSearchResultAdapter = SearchResultAdapterNew(null)
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext)
        mBaseRecycler.isNestedScrollingEnabled = false
        // With no item animator, replacing a module slot redraws at once without a change
        // animation.
        mBaseRecycler.itemAnimator = null
        mSearchResultAdapter.bindToRecyclerView(mBaseRecycler)
    }

    override fun showResult(list: List<SearchResultBeanNew>?) {
        val searchResultModuleBean =
            SearchResultModuleBean(0, list, null)
        // Clearing first leaves size 0 for the check below, so the result module is appended as
        // item 0. The maybe-like module then lands after it as item 1.
        mSearchResultAdapter.data.clear()
        mSearchResultAdapter.notifyDataSetChanged()
        if (mSearchResultAdapter.data.size > 0) {
            mSearchResultAdapter.setResultData(0, searchResultModuleBean)
        } else {
            mSearchResultAdapter.addData(searchResultModuleBean)
        }
        val channel = ChannelUtil.getChannel(AppInfo.getContext())
        // This request takes its channel from ChannelUtil, while searchGame uses PartnerUtil.
        mPresenter.requestMaybeLike("search", channel, "")
    }

    override fun showMaybeLike(maybeLikeProductBean: MaybeLikeProductBean?) {
        val searchResultModuleBean =
            SearchResultModuleBean(
                1,
                null,
                maybeLikeProductBean
            )
        // A size above 1 means slot 1 already exists and is replaced. Right after showResult the
        // size is 1, so the module is appended.
        if (mSearchResultAdapter.data.size > 1) {
            mSearchResultAdapter.setResultData(1, searchResultModuleBean)
        } else {
            mSearchResultAdapter.addData(searchResultModuleBean)
        }
        // Exposure is checked again now that the second module has been added.
        mBaseRecycler?.post {
            rvExposureManager.updateVisible()
        }
    }
}
