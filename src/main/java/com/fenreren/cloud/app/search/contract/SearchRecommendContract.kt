/*
 * Links a recommendation request that takes no parameters to a loading-aware view, which receives
 * the result as one SearchPageBean.
 */
package com.fenreren.cloud.app.search.contract

import com.fenreren.cloud.bean.SearchPageBean
import com.fenreren.cloud.core.viewmodule.ILoadingView

/**
 * 页面名称：搜索页推荐Contract
 */
interface SearchRecommendContract {

    interface View : ILoadingView {
        fun showRecommendList(searchPageBean: SearchPageBean)
    }

    interface Presenter {
        fun requestRecommendList()
    }

}
