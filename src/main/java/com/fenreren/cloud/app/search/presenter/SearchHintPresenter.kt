/*
 * Fetches keyword suggestions for the search box and hands the view a list of game names. A reply
 * that is empty shows nothing.
 */
package com.fenreren.cloud.app.search.presenter

import com.fenreren.cloud.app.search.contract.SearchHintContract
import com.fenreren.cloud.bean.ListBean
import com.fenreren.cloud.bean.SearchHintBeanNew
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.data.io.CommonErrRes
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.PartnerUtil

/**
 * Description:搜索界面联想提示
 */
class SearchHintPresenter : RxPresenter<SearchHintContract.View>(), SearchHintContract.Presenter {
    override fun requestHintList(keyword: String) {

        addHttpSubscribe(businessCenterApi.getFuzzySearchList("2", keyword, PartnerUtil.getChannelId()), object : CommonSubscriber<RespResult<ListBean<SearchHintBeanNew>>>() {
            override fun onNext(serviceInfoNewRespResult: RespResult<ListBean<SearchHintBeanNew>>) {
                // An empty reply returns without touching the view, so the earlier hints stay on
                // screen.
                if (serviceInfoNewRespResult.isEmpty) {
                    return
                }
                // The non-empty check above is what makes the non-null assertion hold.
                val mList = serviceInfoNewRespResult.get()!!
                // Only game_name is kept from each entry. If the reply has no list, the view
                // receives null rather than an empty list.
                mView.showHintList(mList.list?.map { it.game_name })
            }


            // Errors go only to the base handling; the view is not told.
            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes)
            }
        })
    }
}
