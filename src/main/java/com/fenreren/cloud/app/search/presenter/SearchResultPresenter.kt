/*
 * Runs the two network requests behind the search result page. requestSearchResult sends the
 * keyword together with the current user name and passes the result list to showResult. showResult
 * then calls requestMaybeLike, whose payload goes to showMaybeLike. Both requests stop quietly on
 * an empty reply.
 */
package com.fenreren.cloud.app.search.presenter

import com.fenreren.cloud.app.search.contract.SearchResultContract
import com.fenreren.cloud.bean.ListBean
import com.fenreren.cloud.bean.MaybeLikeProductBean
import com.fenreren.cloud.bean.SearchResultBeanNew
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.data.io.CommonErrRes
import com.fenreren.cloud.data.io.user.DLUserManager
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.ApiUtil
import com.fenreren.cloud.util.PartnerUtil
import com.fenreren.cloud.util.RxUtil

import java.util.LinkedHashMap

/**
 * Description:搜索游戏结果
 */
class SearchResultPresenter : RxPresenter<SearchResultContract.View>(),
    SearchResultContract.Presenter {


    override fun requestSearchResult(keyword: String, channel: String) {
        // The channel argument is not sent; the channel id in the request comes from PartnerUtil
        // here.
        addHttpSubscribe(
            businessCenterApi.getSearchGameList(
                "2",
                keyword,
                PartnerUtil.getChannelId(),
                DLUserManager.getInstance().userInfo.userName
            ),
            object :
                CommonSubscriber<RespResult<ListBean<SearchResultBeanNew>>>() {
                override fun onNext(t: RespResult<ListBean<SearchResultBeanNew>>) {
                    if (t.isEmpty) {
                        return
                    }
                    // If the reply has no list, null is passed on. showResult still adds a module
                    // for slot 0 and still asks for maybe-like products.
                    mView.showResult(t.includeNull?.list)

                }

                override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes) {
                    super.handleHttpExceptionResponse(commonErrRes)
                }

            }
        )
    }

    override fun requestMaybeLike(entryType: String, channel: String, productCode: String) {
        // A LinkedHashMap keeps the keys in the order they are inserted below.
        val params: MutableMap<String, String> = LinkedHashMap()
        params["platform_id"] = "2"
        params["entry_type"] = entryType
        params["channel"] = channel
        params["product_code"] = productCode
        // This request goes through RxUtil.addHttpSubscribe and ApiUtil's api, not through this
        // presenter's own addHttpSubscribe and businessCenterApi.
        RxUtil.addHttpSubscribe(ApiUtil.businessCenterApi.getMaybeLikeProducts(params),
            object : CommonSubscriber<RespResult<MaybeLikeProductBean?>>() {
                override fun onNext(objectRespResult: RespResult<MaybeLikeProductBean?>) {
                    // showMaybeLike runs only when the reply is not empty, its payload is not null
                    // and a view is attached. Otherwise slot 1 keeps whatever it held.
                    if (!objectRespResult.isEmpty) {
                        if (objectRespResult.includeNull != null) {
                            if (mView != null && mView as SearchResultContract.View != null) {
                                (mView as SearchResultContract.View).showMaybeLike(
                                    objectRespResult.includeNull
                                )
                            }
                        }
                    }
                }


            })
    }

}
