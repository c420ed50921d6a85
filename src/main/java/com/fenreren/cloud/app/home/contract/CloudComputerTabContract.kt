/*
 * Pairs a game feedback request, built from a phone number and a game name, with a success
 * callback on the view.
 */
package com.fenreren.cloud.app.home.contract

import com.fenreren.cloud.core.viewmodule.ILoadingView

interface CloudComputerTabContract {
    interface View : ILoadingView {

        //反馈游戏成功
        fun feedbackGameCallback()
    }

    interface Presenter {

        //反馈游戏
        fun feedbackGameRequest(phone: String, gameName: String)
    }
}
