/*
 * Shows suggestions for a keyword inside SearchGameActivity. updateHintList stores the keyword,
 * empties the list and calls onRefreshData. startRequest gives the keyword to the adapter for
 * highlighting and to the presenter, and the presenter's list returns through showHintList.
 */
package com.fenreren.cloud.app.search.fragment

import com.fenreren.cloud.R
import com.fenreren.cloud.app.search.activity.SearchGameActivity
import com.fenreren.cloud.app.search.adapter.SearchHintAdapter
import com.fenreren.cloud.app.search.contract.SearchHintContract
import com.fenreren.cloud.app.search.presenter.SearchHintPresenter
import com.fenreren.cloud.core.base.RootFragment
import com.fenreren.cloud.extend.isONotEmpty

/**
 * 页面名称：搜索提示Fragment
 */
class SearchHintFragment : RootFragment<SearchHintPresenter>(), SearchHintContract.View {

    companion object {
        fun instance(): SearchHintFragment = SearchHintFragment()
    }

    private var mKeyword: String? = null

    /**
     * Nothing is requested until a keyword is stored, and the adapter gets the keyword before the
     * request so the returned hints are highlighted against it.
     */
    override fun startRequest() {
        if (mKeyword.isONotEmpty()) {
            (mAdapter as SearchHintAdapter).keyword = mKeyword
            mPresenter.requestHintList(mKeyword!!)
        }
    }

    override fun initEvent() {
        // The size check ignores positions past the current data, and the cast requires the
        // fragment to be hosted by SearchGameActivity.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (position < ((mAdapter as SearchHintAdapter).data).size)
                (mActivity as SearchGameActivity).searchByKeyword((mAdapter as SearchHintAdapter).data[position])
        }
    }

    override fun initViewAndData() {}

    override fun getLayoutById(): Int = R.layout.fragment_base_recycler

    override fun getAdapter(): SearchHintAdapter = SearchHintAdapter()

    fun updateHintList(keyword: String) {
        mKeyword = keyword
        mAdapter.setNewData(null)
        onRefreshData()
    }

    override fun showHintList(list: List<String>?) {
        mAdapter.setNewData(list)
    }

}
