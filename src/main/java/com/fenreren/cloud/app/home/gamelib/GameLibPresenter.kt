/*
 * Implements the game library presenter by subscribing CommonSubscriber callbacks to business
 * center API calls through RxUtil.addHttpSubscribe. Each onNext checks mView before calling the
 * view, so results that arrive after the view is gone are dropped. The hot list is shown only when
 * the result holds data. The Steam list always reports back, passing null when there is no data,
 * so the view can end its paging.
 */
package com.fenreren.cloud.app.home.gamelib

import com.evvovia.base.components.AppInfo
import com.fenreren.cloud.bean.MaybeLikeProductBean
import com.fenreren.cloud.bean.SteamGameInfoBean
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.ApiUtil
import com.fenreren.cloud.util.ChannelUtil
import com.fenreren.cloud.util.RxUtil

class GameLibPresenter : RxPresenter<GameLibContract.View>(), GameLibContract.Presenter {


    override fun feedbackGameRequest(phone: String, gameName: String) {
        val subscribe: CommonSubscriber<RespResult<Any>> = object : CommonSubscriber<RespResult<Any>>() {

            override fun onNext(objectRespResult: RespResult<Any>) {
                // Only onNext is overridden, so a failed feedback request never reaches
                // feedbackGameCallback.
                if (mView != null) {
                    mView.feedbackGameCallback()
                }
            }
        }
        RxUtil.addHttpSubscribe(ApiUtil.businessCenterApi.gameFeedback(phone, gameName), subscribe)
    }

    override fun loadHotList() {
        val queryMap = LinkedHashMap<String, String>()
        // These query values are fixed; only channel is read from the running app.
        queryMap["platform_id"] = "2"
        queryMap["entry_type"] = "search"
        val channel = ChannelUtil.getChannel(AppInfo.getContext())
        queryMap["channel"] = channel
        // product_code is sent as an empty value, not left out of the map.
        queryMap["product_code"] = ""

        val subscribe: CommonSubscriber<RespResult<MaybeLikeProductBean>> = object : CommonSubscriber<RespResult<MaybeLikeProductBean>>() {


            override fun onNext(objectRespResult: RespResult<MaybeLikeProductBean>) {
                // An empty or null result leaves the view untouched, so it keeps whatever list it
                // had.
                if (!objectRespResult.isEmpty && objectRespResult.includeNull != null) {
                    if (mView != null) {
                        mView.showHotList(objectRespResult.includeNull!!)
                    }
                }
            }
        }

        RxUtil.addHttpSubscribe(ApiUtil.businessCenterApi.getMaybeLikeProducts(queryMap), subscribe)
    }

    override fun loadGameList(last_id: String) {
        val subscribe: CommonSubscriber<RespResult<SteamGameInfoBean>> = object : CommonSubscriber<RespResult<SteamGameInfoBean>>() {

            override fun onNext(objectRespResult: RespResult<SteamGameInfoBean>) {
                if (mView == null) {
                    return
                }
                // Unlike the hot list, the else branch here hands the view null so it can react to
                // an empty page.
                if (!objectRespResult.isEmpty && objectRespResult.includeNull != null) {
                    mView.showSteamGameList(objectRespResult.includeNull)
                } else {
                    mView.showSteamGameList(null)
                }
            }
        }
        // The second argument is the same fixed platform value that loadHotList sends as
        // platform_id.
        RxUtil.addHttpSubscribe(ApiUtil.businessCenterApi.getSteamGameInfo(last_id, "2"), subscribe)
    }

}
