/*
 * Runs the Steam account actions through SteamUtils and passes each outcome to the view. Bind and
 * unbind report success or failure as a Boolean. On success they also post a
 * RefreshSteamAccountEevent on the default EventBus after telling the view, so other subscribers
 * can refresh. Fetch and unbind failures show the error message as a toast, while bind failures do
 * not.
 */
package com.fenreren.cloud.app.home.gamelib.steamaccount

import com.fenreren.cloud.bean.SteamAccountInfo
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.event.RefreshSteamAccountEevent
import com.fenreren.cloud.util.SteamUtils

import org.greenrobot.eventbus.EventBus

class SteamAccountPresenter : RxPresenter<SteamAccountContract.View>(), SteamAccountContract.Presenter {
    override fun getSteamAccountInfo() {
        SteamUtils.getSteamAccountInfo(object : SteamUtils.OnSteamListener<SteamAccountInfo> {
            override fun success(t: SteamAccountInfo?) {
                // Passes the result, which may be null, straight to the view.
                mView.showSteamAccountInfo(t)
            }

            override fun error(code: Int, msg: String) {
                mView.showToast(msg)
            }
        })
    }

    override fun bindSteamRequest() {
        // The login needs the view's context; the payload of the success callback is not used.
        SteamUtils.steamAuthLogin(mView.context, object : SteamUtils.OnSteamListener<Any> {
            override fun success(t: Any?) {
                mView.bindSteam(true)
                EventBus.getDefault().post(RefreshSteamAccountEevent())
            }

            override fun error(code: Int, msg: String) {
                // Only the failure flag is sent here, with no message shown, unlike the other two
                // requests.
                mView.bindSteam(false)
            }
        })
    }

    override fun unBindSteamRequest() {
        SteamUtils.unBindSteamAccount(object : SteamUtils.OnSteamListener<Any> {
            override fun success(t: Any?) {
                mView.unBindSteam(true)
                EventBus.getDefault().post(RefreshSteamAccountEevent())
            }

            override fun error(code: Int, msg: String) {
                mView.unBindSteam(false)
                mView.showToast(msg)
            }
        })
    }
}
