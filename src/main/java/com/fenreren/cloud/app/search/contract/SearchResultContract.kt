/*
 * Defines two requests for the search-result screen: results by keyword and channel, and
 * maybe-like products by entry type, channel and product code. Each request is answered by its own
 * view callback with a nullable payload.
 */
package com.fenreren.cloud.app.search.contract

import com.fenreren.cloud.bean.MaybeLikeProductBean
import com.fenreren.cloud.bean.SearchResultBeanNew
import com.fenreren.cloud.core.viewmodule.ILoadingView

/**
 * 页面名称：搜索结果Contract
 */
interface SearchResultContract {

    interface View : ILoadingView {
        fun showResult(list: List<SearchResultBeanNew>?)
        fun showMaybeLike(maybeLikeProductBean: MaybeLikeProductBean?)
    }

    interface Presenter {
        fun requestSearchResult(keyword: String, channel: String)
        fun requestMaybeLike(entryType: String, channel: String, productCode: String)
    }

}
