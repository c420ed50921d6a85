/*
 * Drives a service-details screen: it loads the service info for a product code, keeps one
 * ConnectionHelper wired back to the view through callbacks, and hands repair, restart, release,
 * replace, queue and connect actions to that helper. getServiceInfo has to run first, because the
 * server-state and connection actions depend on the mCurProductCode and mConnectionHelper it sets.
 * Connecting runs checkGameStatusAndConnect, then updateSelectGameInfo, then connect, and the
 * local game config may be refreshed along the way. A separate chain, checkFangkuaiGame then
 * getBlockGameInfo, stores a state code and a command string; checkFangkuai reads the code, and
 * the command is copied into the service info's game_postfix.
 */
package com.fenreren.cloud.app.serviceinfo.newserviceinfo

import android.text.TextUtils
import com.evvovia.base.components.AppInfo
import com.lornelia.dlbaselib.util.ToastUtil
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.utils.ParseUtils
import com.lornelia.gamestream.core.widget.toast.XToastUtil
import com.fenreren.cloud.R
import com.fenreren.cloud.api.connection.ConnectionHelper
import com.fenreren.cloud.app.accountassistant.bean.GameConfigAccount
import com.fenreren.cloud.app.accountassistant.bean.StatusBean
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil
import com.fenreren.cloud.app.serviceinfo.ConnectHelper
import com.fenreren.cloud.app.webview.WebViewActivity
import com.fenreren.cloud.bean.FangkuaiCheckBean
import com.fenreren.cloud.bean.HomeOrderBean
import com.fenreren.cloud.bean.MaybeLikeProductBean
import com.fenreren.cloud.bean.ServiceInfo
import com.fenreren.cloud.bean.ServiceInfoAd
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.components.ServiceHelper
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.data.io.connection.ServerConnectionRes
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.extend.logD
import com.fenreren.cloud.net.exception.ApiException
import com.fenreren.cloud.net.exception.CommonHttException
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.ApiUtil
import com.fenreren.cloud.util.DLSnackbarUtil
import com.fenreren.cloud.util.GameLiveUtils
import com.fenreren.cloud.util.GlideUtil
import com.fenreren.cloud.util.PartnerUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.util.RxUtil
import com.fenreren.cloud.util.SPUtils
import com.fenreren.cloud.util.StringUtil

class ServiceInfoPresenterFNew : RxPresenter<ServiceInfoContractFNew.View>(),
        ServiceInfoContractFNew.Presenter {
    private var mConnectionHelper: ConnectionHelper? = null
    private var mServiceInfo: ServiceInfo? = null
    var mServerConnectionRes: ServerConnectionRes? = null
    var mCurProductCode: String? = null
    private var mConnectHelper: ConnectHelper? = null
    private var mFangkuaiCheckBean: FangkuaiCheckBean? = null
    /**
     * Starts at 200, which checkFangkuai accepts, so a connect is allowed before any check has
     * returned. Both check chains also reset it to 200 on error.
     */
    private var mFangkuaiState = 200
    /**
     * Copied into each newly loaded ServiceInfo in getServiceInfo, so a reload keeps the command
     * that getBlockGameInfo last applied.
     */
    private var mFangkuaiCommand = ""
    /**
     * True when the latest getServiceInfo call switched to a different product. It decides whether
     * the existing helper is initialised again.
     */
    private var mNeedRefreshInit = false
    private var mProductImg: String = ""
    override fun getServiceInfo(productCode: String?) {
        if (StringUtil.isBlank(productCode)) {
            return
        }
        // Compared before mCurProductCode is overwritten. Loading "A" and then "A" again gives
        // false, so the second response skips init and only caches ad data.
        mNeedRefreshInit = !TextUtils.equals(productCode, mCurProductCode)
        mCurProductCode = productCode
        val subscribe: CommonSubscriber<RespResult<ServiceInfo?>?> = object : CommonSubscriber<RespResult<ServiceInfo?>?>() {
            override fun onNext(result: RespResult<ServiceInfo?>) {
                if (result.isEmpty) {
                    DLSnackbarUtil.showError(ResUtil.getS(R.string.server_err))
                    return
                }
                mServiceInfo = result.get()
                // The server sends a fresh object, which would drop a command patched into the
                // previous mServiceInfo, so the stored command is applied again here.
                mServiceInfo?.game_postfix = mFangkuaiCommand
                logD(this, "方块命令$mFangkuaiCommand")
                mView.setServiceInfo(mServiceInfo)
                mServiceInfo?.productcode = mCurProductCode
                // The helper already exists and the product has not changed, so its earlier init
                // still holds and only the ad data is refreshed.
                if (mConnectionHelper != null && !mNeedRefreshInit) {
                    cacheAdData(if (result.get() == null) null else result.get()!!.popUpInfo)
                    return
                }
                if (mConnectionHelper == null) {
                    mConnectionHelper = ConnectionHelper()
                }
                // isConnecting reads mServerConnectionRes, which only getServerState fills, so it
                // is false until that call returns op_type 1. refreshServiceInfo calls back in
                // with the same code, which leaves mNeedRefreshInit false and avoids another init.
                mConnectionHelper?.init(mActivity, mCurProductCode, mServiceInfo, object : ConnectionHelper.ConnectStatus {
                    override fun isConnecting(): Boolean =
                        if (mServerConnectionRes != null && mServerConnectionRes!!.op_type == 1) {
                            true
                        } else false

                    override fun refreshServiceInfo() {
                        getServiceInfo(mCurProductCode)
                    }

                    override fun refreshStatus(unConnect: Boolean, restarting: Boolean) {
                        mView.setBtnStatus(unConnect, restarting)
                    }
                })
                cacheAdData(if (result.get() == null) null else result.get()!!.popUpInfo)
            }

            override fun handleApiException(e: ApiException) {
                DLSnackbarUtil.showError(ResUtil.getS(R.string.server_err))
            }
        }
        addHttpSubscribe(ServiceHelper.getServiceInfoOb(productCode), subscribe)
    }

    /**
     * The query is built in insertion order, with platform_id fixed to "2" and the caller's values
     * passed through unchanged.
     */
    override fun getServiceInfoMaybeLike(entryType: String, channel: String, productCode: String) {
        val query: MutableMap<String, String> = LinkedHashMap()
        query["platform_id"] = "2"
        query["entry_type"] = entryType
        query["channel"] = channel
        query["product_code"] = productCode
        RxUtil.addHttpSubscribe(ApiUtil.businessCenterApi.getMaybeLikeProducts(query),
                object : CommonSubscriber<RespResult<MaybeLikeProductBean>>() {
                    override fun onNext(objectRespResult: RespResult<MaybeLikeProductBean>) {
                        // The result reaches the view only when it is non-empty, its payload is
                        // non-null and a view is attached.
                        if (!objectRespResult.isEmpty && objectRespResult.includeNull != null && mView != null) {
                            mView.setServiceInfoMaybeLike(objectRespResult.includeNull)
                        }
                    }
                })
    }

    /**
     * Registers the ad with ConnectionHelper's static store and prefetches its image, so both are
     * ready later. A null ad does neither, and an ad with no pic_url is stored but not downloaded.
     */
    private fun cacheAdData(serviceInfoAd: ServiceInfoAd?) {
        if (serviceInfoAd != null) {
            ConnectionHelper.putGameExitAd(serviceInfoAd)
        }
        if (serviceInfoAd != null && serviceInfoAd.pic_url != null) {
            GlideUtil.downloadImg(AppInfo.getContext(), serviceInfoAd.pic_url, Int.MIN_VALUE, Int.MIN_VALUE)
        }
    }

    /**
     * Does nothing until getServiceInfo has set a product code.
     */
    override fun getServerState() {
        if (TextUtils.isEmpty(mCurProductCode)) {
            return
        }
        addHttpSubscribe(bcApi!!.serverConnection(mCurProductCode!!, PartnerUtil.getPartnerParams()),
                object : CommonSubscriber<RespResult<ServerConnectionRes?>?>() {
                    override fun onNext(t: RespResult<ServerConnectionRes?>) {
                        // A null payload keeps the previous mServerConnectionRes, so isConnecting
                        // goes on reporting the last known op_type.
                        if (t.get() == null) {
                            return
                        }
                        mServerConnectionRes = t.get();
                        mView?.setServerState(mServerConnectionRes)
                    }

                    override fun handHttpExceptionResponse(e: CommonHttException?) {
                        super.handHttpExceptionResponse(e)
                        // Code 100003 only marks the buttons as unconnected and keeps the current
                        // server state. Every other HTTP error sends a null state to the view.
                        if (e!!.code == 100003) {
                            mView?.setBtnStatus(true, false)
                            return
                        }
                        mView?.setServerState(null)
                    }
                })
    }

    /**
     * This and the server actions below are no-ops until getServiceInfo has created the helper.
     */
    override fun repairServer(cid: String, isRent: Boolean) {
        mConnectionHelper?.repairService(cid, isRent)
    }

    override fun resetServer(cid: String) {
        if (mConnectionHelper != null) {
            mConnectionHelper!!.serverRestart(cid)
        }
    }

    /**
     * cid is unwrapped only once a helper exists, so a null cid throws only in that case.
     */
    override fun releaseServer(cid: String?) {
        if (mConnectionHelper != null) {
            mConnectionHelper!!.logoutTip(cid!!)
        }
    }

    override fun getChangeServerText(cid: String) {
        if (mConnectionHelper != null) {
            mConnectionHelper!!.serverReplace(cid)
        }
    }

    /**
     * The product image URL is saved first, so setProductImg must be called before connect for the
     * stored value to be current. The type argument is not read here.
     */
    override fun connect(type: String, isRent: Boolean, showOvernight: Boolean, serviceUnconnect: Boolean) {
        SPUtils.put("KEY_FLOATING_IMG_URL", mProductImg)
        if (mConnectionHelper != null) {
            mConnectionHelper!!.connectOne(isRent, showOvernight, serviceUnconnect)
        }
    }

    /**
     * With no selected game, or a gcode of 0, the game checks are skipped. The type is chosen in
     * priority order: overnight gives "3", else fast start gives "1", else "0". For example,
     * isOvernight=true with isFastStart=true gives "3".
     */
    override fun checkGameStatusAndConnect(serviceUnconnect: Boolean, isRentNum: Boolean, isFastStart: Boolean, startMode: Int, isOvernight: Boolean) {
        val gameAccountInfo = AccountAssistantUtil.getSelectedGameThroughProduct(mActivity, mCurProductCode)
        if (gameAccountInfo == null || gameAccountInfo.gcode == 0) {
            connect(if (isOvernight) "3" else if (isFastStart) "1" else "0", isRentNum, isOvernight, serviceUnconnect)
            return
        }
        val subscribe = object : CommonSubscriber<RespResult<StatusBean?>?>() {
            override fun onNext(result: RespResult<StatusBean?>) {
                (mView as ServiceInfoContractFNew.View).hidePromptDialog()
                // An empty result falls through and connects anyway. Only a non-empty result with
                // a status other than 1 stops here, after a toast.
                if (!result.isEmpty) {
                    val status = result.get()!!.status
                    if (status != 1) {
                        XToastUtil.getInstance().show(mActivity, mActivity.resources.getString(R.string.game_off_shelf))
                        return
                    }
                }
                updateSelectGameInfo(serviceUnconnect, isRentNum, isFastStart, gameAccountInfo, startMode, isOvernight)
            }
        }
        addHttpSubscribe(gatewayApi.getGameStatus(gameAccountInfo!!.gcode), subscribe, true)
    }

    /**
     * Fetches the server's game config and always connects afterwards. The local config is
     * rewritten only when the local updateversion is non-empty and compares lower as a String, for
     * example "1.2" against "1.3".
     */
    override fun updateSelectGameInfo(serviceUnconnect: Boolean, isRentNum: Boolean, isFastStart: Boolean, gameAccountInfo: GameAccountInfo?, startMode: Int, isOvernight: Boolean) {
        if (gameAccountInfo == null) {
            connect(if (isOvernight) "3" else if (isFastStart) "1" else "0", isRentNum, isOvernight, serviceUnconnect)
            return
        }
        addHttpSubscribe(gatewayApi.getGameConfigO(gameAccountInfo.gcode),
                object : CommonSubscriber<RespResult<GameConfigAccount?>?>() {
                    override fun onNext(tRespResult: RespResult<GameConfigAccount?>) {
                        val configAccount = tRespResult.get()
                        if (configAccount != null && gameAccountInfo.updateversion.isONotEmpty() && gameAccountInfo.updateversion!!.compareTo(configAccount!!.version!!) < 0) {
                            AccountAssistantUtil.UpdatedGameInfo(gameAccountInfo, configAccount)
                            AccountAssistantUtil.updateGameConfig(gameAccountInfo, mCurProductCode)
                        }
                        connect(if (isOvernight) "3" else if (isFastStart) "1" else "0", isRentNum, isOvernight, serviceUnconnect)
                    }
                }, true)
    }

    /**
     * The helper is destroyed after the base detach, but the reference is kept, so later calls in
     * this class still reach it.
     */
    override fun detachView() {
        super.detachView()
        if (mConnectionHelper != null) {
            mConnectionHelper!!.onDestroy()
        }
    }

    /**
     * The order result goes to the view even when its payload is null.
     */
    override fun orderRequest(product_info_id: Int) {
        addHttpSubscribe(gatewayApi.order(product_info_id),
                object : CommonSubscriber<RespResult<HomeOrderBean?>?>() {
                    override fun onNext(t: RespResult<HomeOrderBean?>) {
                        (mView as ServiceInfoContractFNew.View).refreshOrder(t.get())
                    }
                }, true)
    }

    /**
     * First step of the check. Code 102 is stored and ends the chain; any other non-null code goes
     * on to getBlockGameInfo. A null payload leaves the previous state as it is.
     */
    override fun checkFangkuaiGame(productCode: String?) {
        if (productCode == null || productCode.isEmpty()) {
            return
        }
        val subscribe: CommonSubscriber<RespResult<FangkuaiCheckBean?>?> = object : CommonSubscriber<RespResult<FangkuaiCheckBean?>?>() {
            override fun onNext(t: RespResult<FangkuaiCheckBean?>) {
                mFangkuaiCheckBean = t.includeNull
                if (mFangkuaiCheckBean != null) {
                    mFangkuaiState = mFangkuaiCheckBean!!.code
                    if (mFangkuaiState != 102) {
                        getBlockGameInfo(productCode)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mFangkuaiState = 200
            }
        }
        addHttpSubscribe(businessCenterApi.fangKuaiGameCheck(productCode!!), subscribe)
    }

    /**
     * Second step. Only code 200 applies a new command; any other code is only stored for
     * checkFangkuai. The old postfix is read before mServiceInfo is overwritten, so the comparison
     * below sees the earlier value.
     */
    private fun getBlockGameInfo(productCode: String?) {
        val subscribe: CommonSubscriber<RespResult<FangkuaiCheckBean?>?> = object : CommonSubscriber<RespResult<FangkuaiCheckBean?>?>() {
            override fun onNext(t: RespResult<FangkuaiCheckBean?>) {
                mFangkuaiCheckBean = t.includeNull
                if (mFangkuaiCheckBean != null) {
                    mFangkuaiState = mFangkuaiCheckBean!!.code
                    if (mFangkuaiState == 200) {
                        var oldCommand: String? = null
                        if (mServiceInfo == null) {
                            oldCommand = null
                        } else {
                            oldCommand = mServiceInfo!!.game_postfix
                        }
                        var serverCommand: List<String>? = null
                        if (mFangkuaiCheckBean != null && mFangkuaiCheckBean!!.gameInfo != null) {
                            serverCommand = mFangkuaiCheckBean!!.gameInfo!!.game_postfix
                        }
                        // A null list from the server is passed straight to
                        // ParseUtils.listToString, and the result is applied as the command.
                        mFangkuaiCommand = ParseUtils.listToString(serverCommand)
                        if (mServiceInfo != null) {
                            mServiceInfo!!.game_postfix = mFangkuaiCommand
                        }
                        if (mView != null) {
                            (mView as ServiceInfoContractFNew.View).setGameCommand(mFangkuaiCommand)
                        }
                        // The saved game config is updated only when no command was there before,
                        // and a null mServiceInfo counts as none. Because getServiceInfo copies
                        // mFangkuaiCommand into each load, a second run after a non-empty command
                        // takes the else branch.
                        if (oldCommand == null || oldCommand.isEmpty()) {
                            val gameAccountInfo = AccountAssistantUtil.getConfigGameThroughProduct(mCurProductCode)
                            if (gameAccountInfo != null) {
                                gameAccountInfo.game_postfix = mFangkuaiCommand
                                AccountAssistantUtil.updateGameConfig(gameAccountInfo, mCurProductCode)
                            }
                            logD(this, "原来的方块为null 更新")
                        } else {
                            logD(this, "原来的方块不null")
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mFangkuaiState = 200
            }
        }
        addHttpSubscribe(businessCenterApi!!.getBlockOpenId(productCode), subscribe)
    }

    /**
     * Returns true only for states 200 and 102. State 100 opens the URL fetched for the product
     * code passed in here, not the field. State 108 opens the URL from the stored check bean, and
     * state 4 shows a toast. Any other state returns false with no UI.
     */
    fun checkFangkuai(mCurProductCode: String?): Boolean {
        var canConnect = mFangkuaiState == 200 || mFangkuaiState == 102
        when (mFangkuaiState) {
            100 -> GameLiveUtils.INSTANCE().getGameAuthUrl({ url ->
                WebViewActivity.startActivity(mActivity, "", url)
            }, mCurProductCode)
            108 -> if (mFangkuaiCheckBean != null) {
                WebViewActivity.startActivity(mActivity, "", mFangkuaiCheckBean!!.url)
            }
            4 -> ToastUtil.show(ResUtil.getS(R.string.dl_fangkuai_forbidden))
        }
        return canConnect
    }

    private fun mergeServiceAndBlockGame() {
        mServiceInfo?.game_postfix
    }

    /**
     * Delegates to the helper and is a no-op before getServiceInfo has created it.
     */
    fun loadUserInfo() {
        if (mConnectionHelper != null) {
            mConnectionHelper!!.loadUserInfo()
        }
    }

    /**
     * Also a no-op until the helper exists.
     */
    fun freeQueue(isCancel: Boolean) {
        mConnectionHelper?.openFreeQueue(isCancel)
    }

    /**
     * Read by connect, which saves this value before each connection attempt.
     */
    fun setProductImg(productInfoIcon: String) {
        mProductImg = productInfoIcon
    }
}
