/*
 * Defines the view and presenter sides of the game library screen. The presenter loads the hot
 * list, pages the Steam game list and sends game feedback, reporting back through the matching
 * View callbacks.
 */
package com.fenreren.cloud.app.home.gamelib

import com.fenreren.cloud.bean.MaybeLikeProductBean
import com.fenreren.cloud.bean.SteamGameInfoBean
import com.fenreren.cloud.core.viewmodule.ILoadingView

interface GameLibContract {

    interface View : ILoadingView {
        fun feedbackGameCallback()

        fun showSteamGameList(steamGameInfoBean: SteamGameInfoBean?)

        fun showHotList(likeBean: MaybeLikeProductBean)

    }

    interface Presenter {

        fun loadHotList()
        /**
         * last_id is passed straight to the request as the paging cursor.
         */
        fun loadGameList(last_id: String)

        fun feedbackGameRequest(phone: String, gameName: String)
    }
}
