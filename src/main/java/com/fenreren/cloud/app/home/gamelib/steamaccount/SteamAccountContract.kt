/*
 * Declares the two sides of the Steam account screen: the presenter fetches, binds and unbinds,
 * and the view gets the account data and a success flag for each bind or unbind.
 */
package com.fenreren.cloud.app.home.gamelib.steamaccount

import com.fenreren.cloud.bean.SteamAccountInfo
import com.fenreren.cloud.core.viewmodule.ILoadingView

interface SteamAccountContract {
    interface Presenter {
        fun getSteamAccountInfo()
        fun bindSteamRequest()
        fun unBindSteamRequest()
    }

    interface View : ILoadingView {
        fun showSteamAccountInfo(steamAccountInfo: SteamAccountInfo?)
        fun unBindSteam(b: Boolean)
        fun bindSteam(b: Boolean)
    }
}
