/*
 * Pairs a suggestion request by keyword with a loading-aware view that receives the resulting
 * string list, which may be null.
 */
package com.fenreren.cloud.app.search.contract

import com.fenreren.cloud.core.viewmodule.ILoadingView

/**
 * 页面名称：搜索提示Contract
 */
interface SearchHintContract {

    interface View : ILoadingView {
        fun showHintList(list: List<String>?)
    }

    interface Presenter {
        fun requestHintList(keyword: String)
    }

}
