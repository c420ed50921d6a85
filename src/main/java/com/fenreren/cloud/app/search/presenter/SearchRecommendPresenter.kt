/*
 * Fetches the recommended-search content for platform "2" and passes it to the view only when the
 * reply carries a non-null payload.
 */
package com.fenreren.cloud.app.search.presenter

import com.fenreren.cloud.app.search.contract.SearchRecommendContract
import com.fenreren.cloud.bean.SearchPageBean
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.data.io.CommonErrRes
import com.fenreren.cloud.net.response.RespResult

class SearchRecommendPresenter : RxPresenter<SearchRecommendContract.View>(), SearchRecommendContract.Presenter {
    override fun requestRecommendList() {
        addHttpSubscribe(businessCenterApi.getSearchRecommend("2", 1), object : CommonSubscriber<RespResult<SearchPageBean?>>() {
            override fun onNext(t: RespResult<SearchPageBean?>) {
                // Empty replies return early, and the view keeps what it showed before.
                if (t.isEmpty) {
                    return
                }
                val includeNull = t.includeNull
                // Even when the reply is not empty, a null payload is skipped, so
                // showRecommendList never gets null.
                if (includeNull != null) {
                    mView.showRecommendList(includeNull)
                }
            }

            // Failures go only to the base handling, with no callback to the view.
            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes)
            }
        })
    }
}
