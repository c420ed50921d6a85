/*
 * Sends a game feedback request carrying a phone number and game name, and tells the view once a
 * response arrives. The response body is not inspected, so any delivered result counts as success.
 */
package com.fenreren.cloud.app.home.presenter

import com.fenreren.cloud.app.home.contract.CloudComputerTabContract
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.ApiUtil
import com.fenreren.cloud.util.RxUtil

class CloudComputerTabPresenter : RxPresenter<CloudComputerTabContract.View>(), CloudComputerTabContract.Presenter {
    override fun feedbackGameRequest(phone: String, gameName: String) {
        RxUtil.addHttpSubscribe(ApiUtil.businessCenterApi.gameFeedback(phone, gameName),
                object : CommonSubscriber<RespResult<Any>>() {
                    override fun onNext(objectRespResult: RespResult<Any>) {
                        // The callback fires only while a view is attached; without one the
                        // response is dropped.
                        if (mView != null) {
                            mView.feedbackGameCallback()
                        }
                    }
                })
    }
}
