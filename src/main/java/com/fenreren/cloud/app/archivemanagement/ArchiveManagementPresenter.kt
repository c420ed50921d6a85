/*
 * Issues the network calls behind the archive screen and reports their results to the view.
 * getGamesRequest and delGameRequest wrap their calls in the view's prompt dialog and turn each
 * outcome into a view callback and a toast. queryUserInfo is the path used when no user is cached:
 * it stores the user info and VIP status, starts getMineModule, and then starts the list query
 * with the returned user name. Every request is registered through addHttpSubscribe.
 */
package com.fenreren.cloud.app.archivemanagement

import com.fenreren.cloud.app.archivemanagement.bean.requestbean.ArchiveManagementRequest
import com.fenreren.cloud.app.archivemanagement.bean.responsebean.Game
import com.fenreren.cloud.app.archivemanagement.exception.JlApiException
import com.fenreren.cloud.bean.ListBean
import com.fenreren.cloud.bean.MineInfoBean
import com.fenreren.cloud.bean.MineModuleBean
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.constants.ServiceData
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.ApiUtil
import com.fenreren.cloud.util.Cache
import com.fenreren.cloud.util.NetCacheUtil
import com.fenreren.cloud.util.PartnerUtil

class ArchiveManagementPresenter : RxPresenter<ArchiveManagementContract.View>(), ArchiveManagementContract.Presenter {

    override fun getGamesRequest(gameSaveRequest: ArchiveManagementRequest) {
        mView?.showPromptDialog("")
        addHttpSubscribe(
            ApiUtil.jinglingApi.queryGames(gameSaveRequest),
            object : CommonSubscriber<RespResult<List<Game>>>() {
                override fun onNext(t: RespResult<List<Game>>) {
                    mView?.hidePromptDialog()
                    // t.get() may be null here, and the view then shows its empty state.
                    mView?.updateGameList(t.get())
                    mView?.showToast("查询成功")
                }

                // A JlApiException shows its code and message; any other throwable shows a generic
                // retry message.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.hidePromptDialog()
                    if (e is JlApiException) {
                        mView?.showToast("查询存档列表接口报错----code:${e.code}----msg:${e.msg}")
                    } else {
                        mView?.showToast("查询失败： 存档查询失败，请稍后重试！")
                    }
                }
            }
        )
    }

    override fun delGameRequest(gameSaveRequest: ArchiveManagementRequest) {
        mView?.showPromptDialog("")
        addHttpSubscribe(
            ApiUtil.jinglingApi.deleteGames(gameSaveRequest),
            object : CommonSubscriber<RespResult<Any>>() {
                override fun onNext(t: RespResult<Any>) {
                    mView?.hidePromptDialog()
                    mView?.delGameCallBack(true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.hidePromptDialog()
                    // Failure is reported to the view before the toast, and the activity does
                    // nothing on false, so the checked rows stay in place.
                    mView?.delGameCallBack(false)
                    if (e is JlApiException) {
                        mView?.showToast("删除存档接口报错----code:${e.code}----msg:${e.msg}")
                    } else {
                        mView?.showToast("删除失败: 存档删除失败，请稍后重试！")
                    }
                }
            }
        )
    }

    fun queryUserInfo() {
        // Unlike the list calls, this request shows no prompt dialog and does not override
        // onError, so the list query starts only from a non-empty successful response.
        addHttpSubscribe(getBusinessCenterApi().getMinePageInfo(PartnerUtil.getChannelId()), object : CommonSubscriber<RespResult<MineInfoBean>>() {
            override fun onNext(t: RespResult<MineInfoBean>) {
                if (t.isEmpty()) {
                    return
                }
                // The VIP status is stored as text, and a null status becomes the string "null"
                // through the template.
                Cache.putString("IsHaveAuthority_Key", "${t.get()?.vip_status}")
                NetCacheUtil.putMineModuleData(t.get())
                // The module fetch is started before the list query, and its result is only
                // cached, not shown on this screen.
                this@ArchiveManagementPresenter.getMineModule("${t.get()?.vip_status}")

                // A fresh request carries the user name in n2 and falls back to an empty string
                // when uname is null.
                val archiveManagementRequest = ArchiveManagementRequest()
                archiveManagementRequest.n2 = t.get()?.uname ?: ""
                getGamesRequest(archiveManagementRequest)
            }
        })
    }

    fun getMineModule(isVip: String) {
        // The third argument is "1" when ServiceData.styleType is "a" and "2" for any other value.
        addHttpSubscribe(getBusinessCenterApi().getMinePageModule(
            PartnerUtil.getChannelId(),
            isVip,
            if (ServiceData.styleType == "a") "1" else "2"
        ), object : CommonSubscriber<RespResult<ListBean<MineModuleBean>>>() {
            override fun onNext(t: RespResult<ListBean<MineModuleBean>>) {
                // An empty result returns early, so whatever module list was cached before is not
                // overwritten.
                if (t.isEmpty()) {
                    return
                }
                NetCacheUtil.putMineModule(t)
            }
        })
    }

    /**
     * Builds a new list of the six fixed explanation lines on each call, and the activity binds it
     * to the explain adapter.
     */
    fun getExplainList(): ArrayList<String> {
        val explainList = ArrayList<String>()
        explainList.add("1、所有“支持存档”的游戏在注销机器后会自动上传存档，并在下次游玩时自动载入，无需手动操作。")
        explainList.add("2、部分游戏需要手动存档，请确认游戏退出前是否保存了游戏进度。")
        explainList.add("3、存档上传完成后会更新最后上传时间，你可以查看最后时间是否更新以后，再注销机器（避免意外丢失）。")
        explainList.add("4、存档目前没有保存时间限制，但存档越多会导致加载速度越慢，请定时清理无用的存档文件。")
        explainList.add("5、删除存档会导致该游戏存档完全消失，无法恢复。")
        explainList.add("6、若发现存档丢失的情况，请及时联系客服查看。")
        return explainList
    }
}
