/*
 * Runs the client side of starting a cloud-machine session for one product. A real-name check
 * comes first. The code then either tests network lines or connects directly, asks the backend for
 * connect info, and branches on the returned op_type into entering, queueing, or prompts about an
 * earlier machine or timed session. The shared instance from `instance` is re-pointed at a product
 * by init, which stores the activity, product code, service info and ConnectStatus host callback,
 * and rebuilds the CompositeDisposable that holds every request. Fields such as mCid, mIsRent,
 * mShowOverNight and mIsUseDuration are written by earlier steps and read later when request
 * parameters are built. The companion functions run the last stage: real-name check, then loading
 * an expansion module with an EntrySteamDesktopListener.
 */
package com.fenreren.cloud.api.connection

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.beltetra.matisse.utils.ActivityListUtil
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.evvovia.base.components.AppInfo
import com.lornelia.base.db.SPController
import com.lornelia.base.util.GsonHelper
import com.lornelia.dlbaselib.util.EncryptUtil
import com.lornelia.dlbaselib.util.GsonUtil
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.bean.SensorConfigBean
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog
import com.evvovia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.ToastUtil
import com.lanvivia.voicemodel.utils.SocialBridge
import com.fenreren.cloud.R
import com.fenreren.cloud.api.connect.ConnectApi
import com.fenreren.cloud.api.listener.OnCancelQueListener
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy
import com.fenreren.cloud.app.quicklogin.QuickLoginActivity
import com.fenreren.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity
import com.fenreren.cloud.app.testserver.TestServerActivity
import com.fenreren.cloud.app.testserver.testnetwork.TestNetworkHelper
import com.fenreren.cloud.app.testserver.testnetwork.TestNetworkManager
import com.fenreren.cloud.app.testserver.widget.TestServerDialog
import com.fenreren.cloud.app.webview.WebViewActivity
import com.fenreren.cloud.bean.BaseEncryptData
import com.fenreren.cloud.bean.ServiceInfo
import com.fenreren.cloud.bean.ServiceInfoAd
import com.fenreren.cloud.bean.TipBeanData
import com.fenreren.cloud.bean.UserInfo
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.components.LoadingViewAdapter
import com.fenreren.cloud.components.ServiceHelper
import com.fenreren.cloud.constants.ServiceData
import com.fenreren.cloud.core.common.callback.SimpleCallback
import com.fenreren.cloud.core.viewmodule.ILoadingView
import com.fenreren.cloud.data.io.connection.DurationCheckRes
import com.fenreren.cloud.data.io.connection.ExitServerMsgRes
import com.fenreren.cloud.data.io.connection.LogoutServiceRes
import com.fenreren.cloud.data.io.connection.ParamsPubReq
import com.fenreren.cloud.data.io.connection.QueueInfoRes
import com.fenreren.cloud.data.io.connection.ServerConnectionRes
import com.fenreren.cloud.data.io.connection.ServerSwitchRes
import com.fenreren.cloud.data.io.connection.SpeedSetRes
import com.fenreren.cloud.data.io.connection.ServerInitRes
import com.fenreren.cloud.data.io.connection.ServerQueueConfirmRes
import com.fenreren.cloud.data.io.connection.ServerReplaceRes
import com.fenreren.cloud.data.io.connection.ServerRestart
import com.fenreren.cloud.data.io.connection.SpeedListRes
import com.fenreren.cloud.event.AccountAssistantHandleEvent
import com.fenreren.cloud.event.ServiceReleaseEvent
import com.fenreren.cloud.log.LogUtil
import com.fenreren.cloud.mode.LoginMode
import com.fenreren.cloud.net.api.BaseApi
import com.fenreren.cloud.net.api.YunApi
import com.fenreren.cloud.net.exception.ApiException
import com.fenreren.cloud.net.exception.CommonHttException
import com.fenreren.cloud.net.params.ParamsBuild
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.net.response.Response
import com.fenreren.cloud.observable.AccountObservable
import com.fenreren.cloud.util.ApiUtil
import com.fenreren.cloud.util.Cache
import com.fenreren.cloud.util.Constant
import com.fenreren.cloud.util.DialogUtil
import com.fenreren.cloud.util.ExpandStartUpUtil
import com.fenreren.cloud.util.ListUtil
import com.fenreren.cloud.util.LogoutDataUtil
import com.fenreren.cloud.util.ParseUtil
import com.fenreren.cloud.util.PartnerUtil
import com.fenreren.cloud.util.PermissionUtil
import com.fenreren.cloud.util.RealNameCheckUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.util.RxBus
import com.fenreren.cloud.util.RxUtil
import com.fenreren.cloud.util.SPUtils
import com.fenreren.cloud.util.SpanUtil
import com.fenreren.cloud.util.StringUtil
import com.fenreren.cloud.util.Tool
import com.fenreren.cloud.util.TrackUtil
import com.fenreren.cloud.util.UserInfoCache
import com.fenreren.cloud.wiget.dialog.HintDialog
import com.fenreren.cloud.wiget.dialog.LoadingDialog
import com.fenreren.cloud.wiget.dialog.MemberRemindedDialog
import com.fenreren.cloud.wiget.dialog.MinorsLimitDialog
import com.fenreren.cloud.wiget.dialog.OneBtnDialog
import com.fenreren.cloud.wiget.dialog.SecondPromptDialog
import com.fenreren.cloud.wiget.dialog.ToBeMemberDialog
import com.fenreren.cloud.wiget.dialog.recharge.RechargeTool

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmStatic

/**
 * Callers normally go through `instance`, so state written by init on one screen is seen by later
 * calls from another. A directly constructed object has its own fields but still shares the
 * companion's mConnectApi and mFreeQueueLoadingDialog.
 */
class ConnectionHelper {

    /**
     * Set from ApiUtil in init. getSecondPrompt dereferences mYunApi and repairService
     * dereferences mBaseApi with !!, so both need init to have run first.
     */
    private var mYunApi: YunApi? = null
    private var mBaseApi: BaseApi? = null
    /**
     * Stays null until init, and every subscribe helper quietly drops its request while it is
     * null. Init disposes the old container before making a new one, so replies still pending for
     * the previous product never reach their callbacks.
     */
    private var mCompositeDisposable: CompositeDisposable? = null
    /**
     * Used both as a request parameter and as the suffix of per-product SPUtils and
     * AccountAssistantUtil keys. getConnectInfo and serverExperienceConfirm dereference it with
     * !!, so init must not be given a null code before those run.
     */
    private var mProductCode: String? = ""
    /**
     * Init replaces this with an adapter that drives mLoadingDialog. resetHttpSet hands it to
     * every subscriber, so responses and errors can hide the same prompt that the request showed.
     */
    var mBaseView: ILoadingView? = null
    /**
     * Host callback supplied to init. logout, connectOtherService and serverRestart call it with
     * !!, so those flows need a non-null ConnectStatus. Other callers check for null first.
     */
    private var mConnectStatus: ConnectStatus? = null
    /**
     * Read with !! in showToBeMenberDialog, in the left button of testNetworkLatency and in the
     * overtime hint. showQueueDialog tolerates null and only logs it.
     */
    private var mServiceInfo: ServiceInfo? = null
    /**
     * Sent to the backend as is_rent_account, "1" for true and "0" for false. It is written by
     * setRent, by connect (unless fromServiceHelper), by the isCopy branch of init, and by either
     * button of showNoRentNumDialog, which forces it false.
     */
    var mIsRent = false
    /**
     * Chosen by the caller of connect. connectServer turns true into the time-interval mode
     * "true", which later becomes time_slot_in "1". serverQueueConfirm and serverConfirm read it
     * directly.
     */
    var mShowOverNight = false
    var mTimeIntervalMode = ""
    /**
     * Text form of the c_id from the last connect-info response, and the empty string before any
     * response. connectServerInfo, serverExperienceConfirm and serverConfirm send it back, and
     * serverConfirm turns it into an integer again.
     */
    private var mCid: String? = ""
    /**
     * Activity that init was last called with. It is the parent of every dialog here, and
     * connectValid reports whether it is set.
     */
    var mContext: Activity? = null
    /**
     * Compared with "1", "2" and "3" in init and with "2" in the account-assistant event handler
     * to decide whether rental and selected-game state are kept or cleared.
     */
    private var mOfficialAccountStatus: String? = null
    /**
     * Remembered so that retries started from callbacks, such as continuing to queue, cancelling a
     * queue or opening free queueing, pass the same reconnect flag that the last connect call
     * received.
     */
    private var mServiceUnConnect = false

    /**
     * 负责测试云机网络，选择线路等
     */
    var mTestServerDialog: TestServerDialog? = null
    /**
     * Built lazily by the mBaseView adapter on the current activity. Init resets it to null so the
     * next prompt is built on the new activity instead of one from an earlier screen.
     */
    private var mLoadingDialog: LoadingDialog? = null
    private var mHasOvertimeCard = false
    /**
     * Only showConfirmConsumeDialog reads it. connectOne sets it back to false right after calling
     * connect, so a true value set before connectOne does not survive that call.
     */
    private var mSkipConfirmDialog = false//是否直接进入云游戏，默认 false

    /**
     * 标准体验卡产品code
     */
    private val CODE_STANDARD_EXPERIENCE = "PRODUCT99"

    /**
     * 高体验卡产品code
     */
    private val CODE_HIGH_WITH_EXPERIENCE = "PRODUCT100"

    /**
     * 标准体验券价格
     */
    private val STANDARD_EXPERIENCE = 5

    /**
     * 高体验券价格
     */
    private val HIGH_EXPERIENCE_PRICE = 8

    /**
     * 标准体验计算时长配置
     */
    private val SERVICE_CODE_STANDER_CONFIG = "SHOPSERVICE1"

    /**
     * 高体验计算时长配置
     */
    private val SERVICE_CODE_HIGH_CONFIG = "SHOPSERVICE9"

    /**
     * Set true when the duration check returns op_type 2 and false in noUseDurationMethod. It
     * picks the button labels and meaning in the logout dialog and is passed on as the duration
     * flag when entering a session.
     */
    private var mIsUseDuration = false//是否使用计时模式

    /**
     * These three values are sent as the type parameter of getSecondPrompt and compared again in
     * its confirm handler.
     */
    private val TYPE_SECOND_PROMPT_TASTE = "1"//挑战赏二次弹窗

    private val TYPE_SECOND_PROMPT_NO_MONEY = "2"//充值资源不足

    private val TYPE_SECOND_PROMPT_TO_MEMBER = "3"//vip专属特权

    /**
     * Members here are shared by every ConnectionHelper and are reachable without an instance, so
     * the entry functions can be called from code that only holds a Context.
     */
    companion object {

        /**
         * Replaced with a dialog on the new activity by every init. doGetConnectInfo shows it on
         * the free-queue path, and onDestroy dismisses it and sets it to null.
         */
        var mFreeQueueLoadingDialog: LoadingDialog? = null
        var mConnectionHelper: ConnectionHelper? = null
        /**
         * Created once by the first init and kept for the life of the process.
         * showConfirmationCancelQueueBox uses it to cancel a queue.
         */
        var mConnectApi: ConnectApi? = null

        @JvmStatic
        val instance: ConnectionHelper
            get() {
                // Created on first access, then the same object is returned every time.
                if (mConnectionHelper == null) {
                    mConnectionHelper = ConnectionHelper()
                }
                return mConnectionHelper!!
            }

        /**
         * 显示防沉迷弹窗
         * @param msg String
         */
        fun showCloseTeenageDlg(context: Context, msg: String) {
            // Tapping outside closes the dialog without opening anything. The confirm button
            // closes it and opens the teenage-mode web page at Constant.CLOSE_TEENAGES_MODE_URL.
            val promptDialog = PromptDialog(context)
            promptDialog.setContentText(msg)
            promptDialog.setConfirmText(ResUtil.getS(R.string.i_know))
            promptDialog.setCanceledOnTouchOutside(true)
            promptDialog.setConfirmListener {
                it.dismiss()
                WebViewActivity.startActivity(
                    context, ResUtil.getS(R.string.minetab_teenage_mode),
                    Constant.CLOSE_TEENAGES_MODE_URL
                )
            }
            promptDialog.show()
        }

        /**
         *  显示系统通知权限弹窗
         */
        fun showNotificationPermissionIfNeed(context: Context): Boolean {
            // Returns false without showing anything when notifications are already enabled. True
            // means the prompt was shown.
            if (PermissionUtil.isNotificationEnabled(context)) {
                return false
            }
            val dialog = HintDialog(context)
            dialog.setTitle(ResUtil.getS(R.string.dialog_title_system_push))
            dialog.setTitleVisiable(true)
            dialog.setHint(ResUtil.getS(R.string.dialog_hint_system_push))
            dialog.setBtnName(ResUtil.getS(R.string.action_next_time), ResUtil.getS(R.string.action_open_now))
            dialog.setOnHintBtnClickedListener(object : HintDialog.OnHintBtnClickedListener {
                override fun onHintBtnClicked(which: Int) {
                    // Button 2 is the right-hand button, matching the order in setBtnName, so only
                    // "open now" jumps to the system settings page. "Next time" just closes the
                    // prompt.
                    if (which == 2) {
                        PermissionUtil.goIntentSetting()
                    }
                }
            })
            dialog.show()
            return true
        }

        fun putGameExitAd(adResponse: ServiceInfoAd) {
            // Stored as JSON under the cache key "Ad_Url_Key", and getGameExitAd reads it back
            // from the same key.
            Cache.putString("Ad_Url_Key", GsonUtil.ToJsonString(adResponse))
        }

        fun getGameExitAd(): ServiceInfoAd? {
            // Returns null when nothing was cached or the JSON does not parse into a bean.
            val response: ServiceInfoAd =
                GsonUtil.GsonToBean(Cache.getString("Ad_Url_Key"), ServiceInfoAd::class.java)
                    ?: return null
            // An ad whose pic_url is blank is treated as absent, so callers only ever get an ad
            // with a picture address.
            return if (StringUtil.isBlank(response.pic_url)) {
                null
            } else response
        }

        fun doRealConnect(
            context: Context,
            connInfo: RespResult<ServerConnectionRes>, //服务器信息
            severUnConnect: Boolean, //是否断线重连
            useDuration: Boolean//是否使用了计时模式
        ) {
            // A response without server_info is ignored here and no entry flow starts. The call in
            // serverConfirm always passes true for severUnConnect.
            if (connInfo.get() != null && connInfo.get()!!.server_info != null) {
                if (!TextUtils.isEmpty(connInfo.get()!!.server_info?.productCode)) {
                    val historyGameInfo = AccountAssistantUtil.getSelectedGameThroughProduct(
                        context,
                        connInfo.get()!!.server_info?.productCode
                    )
                    val gameAccountInfo =
                        AccountAssistantUtil.getConfigGameThroughProduct(connInfo.get()!!.server_info?.productCode)

                    // Only a reconnect for a product that has both a selected history game and a
                    // configured assistant game sets isFirstSendFastData true. For example, a
                    // reconnect where the selected game is missing goes to the else branch with
                    // false.
                    if (historyGameInfo != null && gameAccountInfo != null && severUnConnect) {
                        //断线重连走保护逻辑
                        prepareEntrySteamDesktop(context, connInfo, true, false, severUnConnect, useDuration)
                    } else {
                        //除了云助手连接强制走保护逻辑外，其他都走这里
                        prepareEntrySteamDesktop(context, connInfo, false, false, severUnConnect, useDuration)
                    }
                } else {
                    // Without a product code on server_info, the account-assistant lookups are
                    // skipped and the flow goes straight on with both flags false.
                    prepareEntrySteamDesktop(context, connInfo, false, false, severUnConnect, useDuration)
                }
            }
        }

        fun setSingleGame(
            player: GameAccountInfo?, //GStreamApp中实例化的GameAccount
            connInfo: RespResult<ServerConnectionRes>, //连接回来的信息
            app: GStreamApp? //Stream对象
        ): GameAccountInfo? {
            // When both the response and app are present, the configured game is returned.
            // Otherwise player is returned unchanged.
            var gameAccountInfo: GameAccountInfo? = player
            if (connInfo.get() != null && app != null) {
                val configGameInfo: GameAccountInfo?
                if (gameAccountInfo == null) {
                    //云助手开启走这里
                    configGameInfo =
                        AccountAssistantUtil.getConfigGameThroughProduct(connInfo.get()?.server_info!!.productCode)
                    //云助手模式
                    configGameInfo?.isOffical = false
                } else {
                    // When a player exists, configGameInfo is that same object, so credentials
                    // written into gameAccountInfo below also reach the object passed to app.
                    configGameInfo = gameAccountInfo
                }
                GSLog.info("gcode = " + gameAccountInfo?.gcode)

                //自动填账号（官方、云助手填账号都用这里）
                if (configGameInfo != null && connInfo.get()!!.rent_info != null) {
                    //官方填账号
                    if (!TextUtils.isEmpty(connInfo.get()!!.rent_info!!.g_account_num)
                        && !TextUtils.isEmpty(connInfo.get()!!.rent_info!!.g_account_pwd)
                        && gameAccountInfo != null
                    ) {
                        // Official credentials are copied only when both account and password are
                        // non-empty and a player exists. The password is stored after AES
                        // decryption with the fixed key name in the call.
                        gameAccountInfo.gaccount = connInfo.get()!!.rent_info!!.g_account_num
                        gameAccountInfo.gpasswd = EncryptUtil.decryptAES(
                            connInfo.get()!!.rent_info!!.g_account_pwd,
                            "type_offical_account_secret"
                        )
                    }
                    app.setGameAccountInfo(configGameInfo)
                    // Flag 1 means the assistant is not open and the player lacks an account or a
                    // password. For example, with the assistant closed and player null the value
                    // is 1. With the assistant open it is always 0.
                    val isAccountAssistantShow =
                        !AccountAssistantUtil.isAccountAssistantOpen && (gameAccountInfo == null ||
                            TextUtils.isEmpty(gameAccountInfo.gaccount) ||
                            TextUtils.isEmpty(gameAccountInfo.gpasswd))
                    app.setIsGAssistantOpen(if (isAccountAssistantShow) 1 else 0)
                }
                gameAccountInfo = configGameInfo
            }
            return gameAccountInfo
        }

        /**
         * 检验实名认证
         * @param connInfo 服务器信息
         * @param isFirstSendFastData 是否第一次发送指令
         * @param isConnectByAssist 是否由云助手连接
         * @param serviceUnconnect 是否断线重连
         */
        fun prepareEntrySteamDesktop(
            context: Context,
            connInfo: RespResult<ServerConnectionRes>, //服务器信息
            isFirstSendFastData: Boolean, //是否第一次发送指令
            isConnectByAssist: Boolean, //是否由云助手连接
            serviceUnconnect: Boolean, //是否断线重连
            useDuration: Boolean//是否使用了计时模式
        ) {
            // The argument 1 is passed through to RealNameCheckUtil unchanged.
            RealNameCheckUtil.checkRealNameState(
                1,
                object : RealNameCheckUtil.RealNameStateListener {
                    override fun forceRealName(
                        show: Boolean,
                        force: Boolean,
                        realName: Boolean,
                        title: String,
                        homeShow: Boolean
                    ) {
                        if (show) {
                            // A forced real-name prompt has no carry-on listener, so closing it
                            // ends the connect flow here.
                            if (force) {
                                val minorsLimitDialog = MinorsLimitDialog(context)
                                minorsLimitDialog.show()
                                minorsLimitDialog.setTitle("实名认证")
                                minorsLimitDialog.setContent(title)
                                minorsLimitDialog.setClickStr(0)
                                minorsLimitDialog.setCancelSetting(false, true)
                            } else {
                                if (realName) {
                                    val minorsLimitDialog = MinorsLimitDialog(context)
                                    minorsLimitDialog.show()
                                    minorsLimitDialog.setTitle("实名认证")
                                    minorsLimitDialog.setContent(title)
                                    minorsLimitDialog.showDismissTv()
                                    minorsLimitDialog.setClickStr(0)
                                    minorsLimitDialog.setCancelSetting(false, true)
                                    // Only this non-forced branch can resume. carryOn runs
                                    // entrySteamDesktop with the exact flags this method received.
                                    minorsLimitDialog.setMinorsListener(object :
                                        MinorsLimitDialog.MinorsListener {
                                        override fun carryOn() {
                                            entrySteamDesktop(
                                                context,
                                                connInfo,
                                                isFirstSendFastData,
                                                isConnectByAssist,
                                                serviceUnconnect,
                                                useDuration
                                            )
                                        }
                                    })
                                } else {
                                    // When realName is false, the minors-protection text is shown
                                    // with click style 1 and there is no way to continue from it.
                                    val minorsLimitDialog = MinorsLimitDialog(context)
                                    minorsLimitDialog.show()
                                    minorsLimitDialog.setTitle("未成年人防沉迷保护说明")
                                    minorsLimitDialog.setContent(title)
                                    minorsLimitDialog.setClickStr(1)
                                    minorsLimitDialog.setCancelSetting(false, true)
                                }
                            }
                        } else {
                            entrySteamDesktop(
                                context,
                                connInfo,
                                isFirstSendFastData,
                                isConnectByAssist,
                                serviceUnconnect,
                                useDuration
                            )
                        }
                    }
                })
        }

        /**
         * 进入steam桌面
         */
        fun entrySteamDesktop(
            context: Context,
            connInfo: RespResult<ServerConnectionRes>, //服务器信息
            isFirstSendFastData: Boolean, //是否第一次发送指令
            isConnectByAssist: Boolean, //是否由云助手连接
            serviceUnconnect: Boolean, //是否断线重连
            useDuration: Boolean//是否使用了计时模式
        ) {
            // The listener is built before loading starts, because entryGame is evaluated as an
            // argument, and it carries the response and flags. isConnectByAssist is not passed on
            // to it.
            ExpandStartUpUtil.loadExpandModule(connInfo.get()?.server_info?.productCode,
                entryGame(context, connInfo, isFirstSendFastData, serviceUnconnect, useDuration))
        }

        /**
         * 进入游戏
         */
        fun entryGame(context: Context, connInfo: RespResult<ServerConnectionRes>, isFirstSendFastData: Boolean,
                      serviceUnconnect: Boolean, useDuration: Boolean) =
            EntrySteamDesktopListener(connInfo, context, isFirstSendFastData, serviceUnconnect, useDuration)
    }


    /**
     * Returns this so calls can be chained. When serviceInfo is null, only the basic fields,
     * dialogs and APIs are set, and no account-assistant event listener or stored game state is
     * touched.
     */
    fun init(
        context: Activity, productCode: String?, serviceInfo: ServiceInfo?,
        connectStatus: ConnectStatus?
    ): ConnectionHelper {
        // Cancels every request and event subscription from the previous product before the fields
        // are overwritten, so late replies cannot act on the new product.
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.dispose() //结束订阅
        }
        GSLog.info("init productCode = $productCode")
        // A new free-queue dialog is made for the new activity each time. The old one is dropped
        // without being dismissed.
        mFreeQueueLoadingDialog = LoadingDialog(context)
        mContext = context
        mLoadingDialog = null
        mProductCode = productCode
        mServiceInfo = serviceInfo
        mConnectStatus = connectStatus
        mCompositeDisposable = CompositeDisposable()
        mYunApi = ApiUtil.yunApi
        mBaseApi = ApiUtil.baseApi
        // Kept across inits, unlike the disposable container, so a cancel-queue request can be
        // made even after the helper is re-pointed.
        if (mConnectApi == null) {
            mConnectApi = ConnectApi()
        }

        // showPromptDialog reuses one LoadingDialog and only changes its message. hidePromptDialog
        // dismisses it only when it is showing, so repeated hides do no harm.
        mBaseView = object : LoadingViewAdapter() {
            override fun showPromptDialog(msg: String) {
                super.showPromptDialog(msg)
                if (mLoadingDialog == null) {
                    mLoadingDialog = LoadingDialog(mContext)
                }
                mLoadingDialog!!.show(msg)
            }

            override fun hidePromptDialog() {
                super.hidePromptDialog()
                if (mLoadingDialog?.isShowing == true) {
                    mLoadingDialog?.dismiss()
                }
            }
        }

        if (serviceInfo == null) {
            return this
        }
        // Must come after the new CompositeDisposable is created above, because the registration
        // adds to it with !!.
        registerAccountAssistantHandleEvent()
        // Reset to 0 on every init with service info. Only the copy-official branch below writes a
        // real game code here.
        SPUtils.put("current_game_code", 0)

        // 存储云助手桌面背景参数
        val extra = serviceInfo.extra_configure
        // A missing extra block or a blank picture removes any stored background, so a product
        // without one does not keep an old background.
        if (extra != null && !TextUtils.isEmpty(extra.server_background_pic)) {
            AccountAssistantUtil.setDesktopBg(mProductCode, extra.server_background_pic)
        } else {
            AccountAssistantUtil.removeDesktopBg(context, mProductCode)
        }

        mOfficialAccountStatus = serviceInfo.office_helper_status
        // Status "1" clears rental for this product before the game list is looked at. The
        // branches below may set it again.
        if ("1" == mOfficialAccountStatus) {
            setRent(false)
        }

        //如果连接，断线，或者切换过程中需要使用到云助手是不是开启的
        val gameAssistantOpen = serviceInfo.is_account_helper

        // 存储steam相关参数
        AccountAssistantUtil.setIsSteamDeck(serviceInfo.productcode, serviceInfo.is_steam_deck)

        // 存储当前配置游戏账号
        val gameList = serviceInfo.gameList
        // Only the first entry of a non-empty list is used as the product's assistant game.
        if (!ListUtil.isEmpty(gameList)) {

            //以下都为云助手账号
            val gameInfo = gameList[0]
            // An empty g_mark becomes -1. Otherwise it is parsed as an integer, so "12" gives 12
            // and a non-numeric mark would throw NumberFormatException here.
            val currentGame = GameAccountInfo(
                if (TextUtils.isEmpty(gameInfo.g_mark)) -1 else gameInfo.g_mark.toInt(),
                gameInfo.s_mark, gameInfo.g_name, gameInfo.g_path, gameInfo.g_path_pre,
                gameInfo.g_window_title, gameInfo.g_window_class, gameInfo.process_name,
                gameInfo.version, gameInfo.key_id, true, gameInfo.force_pointer_mode,
                gameInfo.start_mode, gameInfo.is_archive, gameInfo.app_key, null, null
            )
            AccountAssistantUtil.updateGameConfig(currentGame, mProductCode)
            AccountAssistantUtil.setAccountAssistant(mProductCode, currentGame)
            // The new start mode is stored unless it is 8 and a mode is already stored. For
            // example, stored 3 and new 8 keeps 3, stored -1 and new 8 stores 8, and new 5 always
            // stores 5.
            if (gameInfo.start_mode != 8 ||
                AccountAssistantUtil.getStartMode(mProductCode) == -1
            ) {
                AccountAssistantUtil.setStartMode(productCode, gameInfo.start_mode)
            }

            // 存储云助手游戏 steam 相关参数
            AccountAssistantUtil.setGameSteamArgs(
                productCode, gameInfo.steam_startup_param,
                gameInfo.steam_game_param
            )

            // 存储云助手游戏触屏模式
            AccountAssistantUtil.setGameTouchMode(productCode, gameInfo.touch_mode)


            // 存储云助手游戏存档 ID
            AccountAssistantUtil.setGameArchiveId(productCode, gameInfo.archive_id)

            //存储云助手体感
            AccountAssistantUtil.setKeyConfigSensor(
                context,
                mProductCode,
                SensorConfigBean(
                    gameInfo.is_somatosensory,
                    gameInfo.is_somatosensory_model,
                    gameInfo.somatosensory_key_model,
                    gameInfo.key_model_left,
                    gameInfo.key_model_right
                )
            )


            // Status "2" means an official account is in use, so rental is set and the assistant
            // game is recorded as the selected game for the product.
            if ("2" == mOfficialAccountStatus) {


                //只要有官方在同时也会有云助手账号，那么就要存储选择的云助手账号，因为当前开启的可能是租号，也可能是连连看
                setRent(true)


                //if isOffical true and isSelect true
                AccountAssistantUtil.addSelectedGamesThroughProduct(context, productCode, currentGame)


            } else {//取消勾选了官方账号要跑云助手账号状态

                //只要有云助手账号，那么云助手账号是默认被勾选的，如果用户开启了官方账号，那么就要跑官方账号逻辑，此时云助手账号不变但是不勾选
                AccountAssistantUtil.addConfigGameThroughProduct(productCode, currentGame)

                //被勾选的云助手账号
                val selectedGameInArray =
                    AccountAssistantUtil.getSelectedGameThroughProduct(context, productCode)


                // Status "3" copies the official state. Rental comes either from setRent or from
                // the stored per-product flag, and the selection is refreshed.
                val isCopy =
                    "3" == mOfficialAccountStatus //后台设置的是否跑拷贝官方账号，如果连接新产品在店铺选择用云助手，并且自动跑官方，
                //那么就得修改SPUtil里面的mIsRent字段

                if (isCopy) {

                    //如果有云助手账号，第三方
                    //无提前选择云助手账号，并且官方还没有开启过
                    if (selectedGameInArray == null) {
                        // With no earlier selection, rental is switched on and stored in SPUtils
                        // through setRent.
                        setRent(true)
                    } else { //有提前选择云助手账号，并且官方还没有开启过
                        // Reads the same "key_rental_number" + product key that setRent writes,
                        // with false as the default. Only mIsRent is set, and SPUtils is left as
                        // it was.
                        val isRent =
                            SPUtils.get(
                                "key_rental_number" + productCode,
                                false
                            ) as Boolean // 上个产品的租号状态
                        mIsRent = isRent
                    }
                    //当前选择中产品的游戏 ID
                    SPUtils.put("current_game_code", currentGame.gcode)
                    //  提前选择过云助手并且跟现在选择过的游戏ID不一样，那么就得更新
                    if (selectedGameInArray == null || selectedGameInArray.gcode != currentGame.gcode) {
                        //if isOffical false and isSelect true
                        AccountAssistantUtil.addSelectedGamesThroughProduct(
                            context,
                            mProductCode,
                            currentGame
                        )
                    }
                }

            }


        } else {

            // With no assistant game, rental and the stored launch settings are reset to defaults:
            // touch mode 1, start mode -1, no arguments, no archive and no sensor config.
            setRent(false)
            AccountAssistantUtil.setGameSteamArgs(productCode, null, null)
            AccountAssistantUtil.setGameTouchMode(productCode, 1)
            AccountAssistantUtil.setGameArchiveId(productCode, null)
            AccountAssistantUtil.setStartMode(productCode, -1)

            //官方最大
            AccountAssistantUtil.removeConfigGameThroughProduct(mProductCode)

            AccountAssistantUtil.setKeyConfigSensor(context, mProductCode, null)


        }

        // Runs after the game handling. Assistant off together with status "1" always clears the
        // selected game. Status "1" with the assistant on clears it only if the selected game is
        // marked official.
        if ("0" == gameAssistantOpen && "1" == mOfficialAccountStatus) {
            AccountAssistantUtil.removeSelectedGameThroughProduct(context, mProductCode)
        } else if ("1" == mOfficialAccountStatus) {
            val gameInfo =
                AccountAssistantUtil.getSelectedGameThroughProduct(context, productCode)
            if (gameInfo != null && gameInfo.isOffical) {
                //如果开启了官方账号,套餐连接，如果断线了，或者切换产品清除选中为官方账号的游戏
                AccountAssistantUtil.removeSelectedGameThroughProduct(context, productCode)
            }
        }
        return this
    }

    /**
     * 处理账号助手
     */
    private fun registerAccountAssistantHandleEvent() {
        // Added to mCompositeDisposable, so it stops on the next init or onDestroy and never
        // stacks with a listener from an earlier init.
        mCompositeDisposable!!.add(RxBus.getDefault()
            .toDefaultObservable(AccountAssistantHandleEvent::class.java) { event ->
                if (!TextUtils.isEmpty(event.productCode) && !TextUtils.isEmpty(mProductCode) &&
                    event.productCode == mProductCode && 3 == event.type
                ) {
                    // The selected game is kept only when the official status is "2". Rental is
                    // cleared in every matching case.
                    if (!TextUtils.equals("2", mOfficialAccountStatus)) {
                        AccountAssistantUtil.removeSelectedGameThroughProduct(
                            mContext,
                            mProductCode
                        )
                    }
                    setRent(false)
                }
            })
    }


    /**
     * Keeps the field and the stored per-product flag in step. True writes the key, and false
     * removes it instead of writing false, so a later read falls back to its default.
     */
    private fun setRent(isRent: Boolean) {
        mIsRent = isRent
        if (isRent) {
            SPUtils.put("key_rental_number$mProductCode", true)
        } else {
            SPUtils.remove(
                AppInfo.getContext(),
                "key_rental_number$mProductCode"
            )
        }
    }


    /**
     * 选择最优线路/租号/连接
     */
    fun connectOne(isRent: Boolean, showOvernight: Boolean, serviceUnConnect: Boolean) {
        // Delegates with fromServiceHelper false, so the isRent argument always replaces mIsRent.
        connect(isRent, showOvernight, serviceUnConnect, false)//直接执行选择最优线路的方法
        setSkipConfirmDialog(false)//是否直接进入云游戏
    }

    /**
     * 执行选择最优线路
     * @param isRent Boolean
     * @param showOvernight Boolean
     * @param serviceUnConnect Boolean
     * @param fromServiceHelper Boolean
     */
    fun connect(isRent: Boolean, showOvernight: Boolean, serviceUnConnect: Boolean, fromServiceHelper: Boolean) {
        // Calls from ServiceHelper keep the current mIsRent, which lets that caller reuse the
        // rental choice already in place. The other flags are always replaced.
        if (!fromServiceHelper) {
            mIsRent = isRent
        }
        mShowOverNight = showOvernight
        mServiceUnConnect = serviceUnConnect
        // Same real-name decision tree as prepareEntrySteamDesktop. When the user may continue,
        // users with authority go to getUsableIdcList and others refresh their user info first.
        RealNameCheckUtil.checkRealNameState(
            1,
            object : RealNameCheckUtil.RealNameStateListener {
                override fun forceRealName(
                    show: Boolean,
                    force: Boolean,
                    realName: Boolean,
                    title: String,
                    homeShow: Boolean
                ) {
                    if (show) {
                        if (force) {
                            val minorsLimitDialog = MinorsLimitDialog(mContext)
                            minorsLimitDialog.show()
                            minorsLimitDialog.setTitle("实名认证")
                            minorsLimitDialog.setContent(title)
                            minorsLimitDialog.setClickStr(0)
                            minorsLimitDialog.setCancelSetting(false, true)
                        } else {
                            if (realName) {
                                val minorsLimitDialog = MinorsLimitDialog(mContext)
                                minorsLimitDialog.show()
                                minorsLimitDialog.setTitle("实名认证")
                                minorsLimitDialog.setContent(title)
                                minorsLimitDialog.showDismissTv()
                                minorsLimitDialog.setClickStr(0)
                                minorsLimitDialog.setCancelSetting(false, true)
                                minorsLimitDialog.setMinorsListener(object : MinorsLimitDialog.MinorsListener {
                                    override fun carryOn() {
                                        if (SPController.getInstance().getBooleanValue(
                                                "key_use_fixed_ip",
                                                false
                                            )
                                        ) { // 仅只开启了自带网络
                                            TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""))
                                        }
                                        // Users whose cached info already grants authority skip
                                        // the login refresh and go straight to line selection.
                                        if (UserInfoCache.isHaveAuthority()) {
                                            getUsableIdcList()
                                        } else {
                                            refreshUserInfo()
                                        }
                                    }
                                })
                            } else {
                                val minorsLimitDialog = MinorsLimitDialog(mContext)
                                minorsLimitDialog.show()
                                minorsLimitDialog.setTitle("未成年人防沉迷保护说明")
                                minorsLimitDialog.setContent(title)
                                minorsLimitDialog.setClickStr(1)
                                minorsLimitDialog.setCancelSetting(false, true)
                            }
                        }
                    } else {
                        if (SPController.getInstance().getBooleanValue(
                                "key_use_fixed_ip",
                                false
                            )
                        ) { // 仅只开启了自带网络
                            TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""))
                        }
                        // Same routing as the carry-on branch above, used when no real-name prompt
                        // is needed.
                        if (UserInfoCache.isHaveAuthority()) {
                            getUsableIdcList()
                        } else {
                            refreshUserInfo()
                        }
                    }
                }
            })
    }

    /**
     * 刷新用户信息
     */
    fun refreshUserInfo() {
        // Uses the phone number and password saved in SPUtils to re-query the user before
        // connecting.
        var phoneNum = SPUtils.get("UserPhoneNum", "")
        var password = SPUtils.get("UserPsw", "")
        if (mBaseView != null) {
            mBaseView!!.showPromptDialog("")
        }
        LoginMode.getUserInfo(
            mContext, phoneNum, password,
            object : LoginMode.LoginCallBack {
                override fun onResult(status: Int, msg: String) {
                    // Status 2 continues the connect flow. Any other status closes every activity,
                    // clears stored login data and opens quick login.
                    if (status == 2) {
                        if (!UserInfoCache.isHaveAuthority()) {
                            // Without authority, only the two experience product codes can show
                            // the member reminder, and only when the style type is not "a". Every
                            // other product goes on to line selection.
                            if (CODE_HIGH_WITH_EXPERIENCE == mProductCode || CODE_STANDARD_EXPERIENCE == mProductCode) {
                                if (mBaseView != null) {
                                    mBaseView!!.hidePromptDialog()
                                }
                                if (TextUtils.equals("a", ServiceData.styleType)) {
                                    getUsableIdcList()
                                } else {
                                    showMemberReminded()
                                }
                            } else {
                                getUsableIdcList()
                            }
                        } else {
                            // If the refresh gives the user authority, the host is asked to reload
                            // service info and a global refresh flag is set. This branch does not
                            // call getUsableIdcList.
                            if (mConnectStatus != null) {
                                mConnectStatus!!.refreshServiceInfo()
                            }
                            Constant.NeedRefreshUserInfo = true
                        }
                    } else {
                        disFreeLoadingDialog()
                        if (mBaseView != null) {
                            mBaseView!!.hidePromptDialog()
                        }
                        ActivityListUtil.init().finishAll()
                        if (mContext != null) {
                            LogoutDataUtil.removeData(mContext!!, true)
                            QuickLoginActivity.launch(mContext, 1)
                        }
                    }
                }
            })
    }

    /**
     * 会员提醒弹窗
     */
    private fun showMemberReminded() {
        // Dismissing the reminder continues the connect flow. Choosing membership opens the
        // recharge web page and does not continue.
        val memberRemindedDialog = MemberRemindedDialog(mContext!!)
        memberRemindedDialog.setOnClickMemberRemindedListener(
            object :
                MemberRemindedDialog.OnClickMemberRemindedListener {
                override fun onClickedDissmiss() {
                    getUsableIdcList()
                }

                override fun onClickedBecomeMember() {
                    val url = Constant.New_Recharge_Url
                    WebViewActivity.startActivity(
                        mContext, ResUtil.getS(R.string.charge),
                        WebViewActivity.getFinalUrl(
                            ResUtil.getS(R.string.charge), "26", "40", url
                        )
                    )
                }
            }
        )
        memberRemindedDialog.show()
    }

    /**
     * 刷新用户信息
     * @param hint String
     */
    fun refreshUserInfo(hint: String) {
        //查询用户信息后弹出充值弹窗
        val commonSubscriber: CommonSubscriber<RespResult<UserInfo>> =
            object : CommonSubscriber<RespResult<UserInfo>>() {
                // ext is parsed as an integer only to validate it. A number such as "12" opens the
                // recharge dialog. A value that does not parse, including null, which becomes the
                // text "null", shows a toast.
                override fun onNext(value: RespResult<UserInfo>) {
                    if (value.get() != null) {
                        try {
                            value.get()!!.ext.toString().toInt()
                            RechargeTool.showRechargeDialog(
                                mContext!!
                            )
                        } catch (e: NumberFormatException) {
                            ToastUtil.getInstance().show(ResUtil.getS(R.string.get_balance_illegal))
                        }
                    }
                    // The cached user info is updated whether or not ext was valid.
                    if (value.includeNull != null) {
                        Cache.setUserInfo(value.includeNull)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    disFreeLoadingDialog()
                }
            }
        // Sent through addCommonSubscribe with loading shown, because getAccountBind is not
        // wrapped in a Response.
        addCommonSubscribe(AccountObservable.getAccountBind(), commonSubscriber, true)
    }

    /**
     * 显示是否成为会员弹窗
     * @param balance 用户余额
     */
    private fun showToBeMenberDialog(balance: Int, msg: String) {
        val dialog = ToBeMemberDialog(mContext)
        dialog.setTitle(msg)
        dialog.setToBeMemberListener(object : ToBeMemberDialog.OnToBeMemberListener {
            override fun onCancel() {
                // High path: a balance of 8 or more and service code SHOPSERVICE9. For example,
                // balance 10 with SHOPSERVICE9 opens the challenge page and is tracked as "1".
                if (balance >= HIGH_EXPERIENCE_PRICE && SERVICE_CODE_HIGH_CONFIG == mServiceInfo!!.service_code) { //高体验券且为计时资源或者计时加计价
                    // 跳转挑战赏界面
                    if (mContext != null) {
                        NewServiceInfoActivity.lunchActivity(mContext!!, CODE_HIGH_WITH_EXPERIENCE)
                    }
                    TrackUtil.toBeMemberAction("1")
                } else if (balance >= STANDARD_EXPERIENCE) {
                    if (SERVICE_CODE_STANDER_CONFIG == mServiceInfo!!.service_code) { //标准体验券且为计时资源
                        // 跳转挑战赏界面
                        if (mContext != null) {
                            NewServiceInfoActivity.lunchActivity(mContext!!, CODE_HIGH_WITH_EXPERIENCE)
                        }
                        TrackUtil.toBeMemberAction("0")
                    } else { // 跳转二次弹窗界面
                        getSecondPrompt(TYPE_SECOND_PROMPT_TO_MEMBER)
                        TrackUtil.toBeMemberAction("3")
                    }
                } else { // 余额不足，跳转二次弹窗界面
                    getSecondPrompt(TYPE_SECOND_PROMPT_TO_MEMBER)
                    TrackUtil.toBeMemberAction("3")
                }
                val map: HashMap<String, String> = HashMap<String, String>()
                map["trigger_number"] = "4"
            }

            // Opens the recharge web page with the source codes "27" and "40" and is tracked as
            // "2". It does not continue connecting.
            override fun onConfirm() { // 跳转会员充值界面
                val url = Constant.New_Recharge_Url
                WebViewActivity.startActivity(
                    mContext, ResUtil.getS(R.string.charge),
                    WebViewActivity.getFinalUrl(
                        ResUtil.getS(R.string.charge), "27", "40", url
                    )
                )
                TrackUtil.toBeMemberAction("2")
                val map: HashMap<String, String> = HashMap<String, String>()
                map["trigger_number"] = "210"
            }
        })
        dialog.show()
    }

    /**
     * 二次弹窗
     * @param type 1 挑战赏 2.充值资源不足 3.vip专属特权
     */
    private fun getSecondPrompt(type: String) {
        // Parameters carry the saved account, password and prompt type and are built with the key
        // name "officalNetworkSecret".
        val params = ParamsBuild.newBuild().addParams("uname", SPUtils.get(AppInfo.getContext(), "UserPhoneNum", "") as String)
            .addParams("pwd", SPUtils.get(AppInfo.getContext(), "UserPsw", "") as String)
            .addParams("type", type)
            .build("officalNetworkSecret")
        // Passing the key name as a string selects the decrypting overload of addHttpSubscribe,
        // with no loading prompt. The response is decrypted with the same key name.
        addHttpSubscribe(mYunApi!!.getPrompt(params), object : CommonSubscriber<RespResult<TipBeanData>>() {
            override fun onNext(t: RespResult<TipBeanData>) {
                val promptDialog = SecondPromptDialog(mContext)
                promptDialog.setContent(t.msg)

                promptDialog.setListener(object : SecondPromptDialog.OnPromptClickListener {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        when (type) {
                            // Types "1" and "2" route by the product code the backend returns. The
                            // standard code opens the recharge page, the high code opens its
                            // challenge page, and any other code opens the recharge page.
                            TYPE_SECOND_PROMPT_TASTE -> {
                                when {
                                    CODE_STANDARD_EXPERIENCE == t.get()?.product_code -> {
                                        //跳转会员充值界面
                                        val url = Constant.New_Recharge_Url
                                        WebViewActivity.startActivity(
                                            mContext, ResUtil.getS(R.string.charge),
                                            WebViewActivity.getFinalUrl(
                                                ResUtil.getS(R.string.charge), "28", "44", url
                                            )
                                        )
                                        val map: HashMap<String, String> = HashMap<String, String>()
                                        map["trigger_number"] = "220"
                                    }
                                    CODE_HIGH_WITH_EXPERIENCE == t.get()?.product_code -> {
                                        //跳转挑战赏界面
                                        NewServiceInfoActivity.lunchActivity(
                                            mContext,
                                            t.get()?.product_code
                                        )

                                        val map: HashMap<String, String> = HashMap<String, String>()
                                        map["trigger_number"] = "224"
                                    }
                                    else -> { // 产品跳转会员
                                        //跳转会员充值界面
                                        val url = Constant.New_Recharge_Url
                                        WebViewActivity.startActivity(
                                            mContext, ResUtil.getS(R.string.charge),
                                            WebViewActivity.getFinalUrl(
                                                ResUtil.getS(R.string.charge), "28", "44", url
                                            )
                                        )
                                        val map: HashMap<String, String> = HashMap<String, String>()
                                        map["trigger_number"] = "220"
                                    }
                                }
                            }
                            TYPE_SECOND_PROMPT_TO_MEMBER -> {

                            }
                            TYPE_SECOND_PROMPT_NO_MONEY -> { // 充值资源不足
                                when {
                                    CODE_STANDARD_EXPERIENCE == t.get()?.product_code -> {
                                        //跳转会员充值界面
                                        val url = Constant.New_Recharge_Url
                                        WebViewActivity.startActivity(
                                            mContext, ResUtil.getS(R.string.charge),
                                            WebViewActivity.getFinalUrl(
                                                ResUtil.getS(R.string.charge), "28", "44", url
                                            )
                                        )
                                        val map: HashMap<String, String> = HashMap<String, String>()
                                        map["trigger_number"] = "220"
                                    }
                                    CODE_HIGH_WITH_EXPERIENCE == t.get()?.product_code -> {
                                        //跳转挑战赏界面,开始充值  挑战赏不做二次弹框，直接跳转套餐列表
                                        NewServiceInfoActivity.lunchActivity(
                                            mContext,
                                            t.get()?.product_code
                                        )

                                        val map: HashMap<String, String> = HashMap<String, String>()
                                        map["trigger_number"] = "224"
                                    }
                                    else -> { // 产品跳转会员
                                        //跳转会员充值界面
                                        val url = Constant.New_Recharge_Url
                                        WebViewActivity.startActivity(
                                            mContext, ResUtil.getS(R.string.charge),
                                            WebViewActivity.getFinalUrl(
                                                ResUtil.getS(R.string.charge), "28", "44", url
                                            )
                                        )
                                        val map: HashMap<String, String> = HashMap<String, String>()
                                        map["trigger_number"] = "220"
                                    }
                                }
                            }
                        }
                    }
                })
                promptDialog.show()
            }
        }, "officalNetworkSecret")
    }

    /**
     * 获取所有线路延迟
     */
    fun getTestSpeedList() {
        // Fetches the candidate lines for the current product. A non-empty result starts the
        // on-device latency test.
        addHttpSubscribe(
            ApiUtil.bcApi.speedList(
                mProductCode!!,
                PartnerUtil.getPartnerParams()
            ), object : CommonSubscriber<RespResult<SpeedListRes>>() {
                override fun onNext(value: RespResult<SpeedListRes>) {
                    if (!value.isEmpty && value.get() != null) {
                        testNetworkLatency(value.get()!!)
                    } else {
                        disFreeLoadingDialog()
                    }
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    disFreeLoadingDialog()
                    if (exception != null) {
                        ToastUtil.getInstance().show(exception.message)
                    }
                }
            }, true)
    }

    /**
     * 在用户信息缓存中拿可用线路列表
     */
    fun getUsableIdcList() {

        // With automatic line choice, a host that is already connecting goes straight to
        // connectServer. Otherwise the automatic test runs. Either way the server-init query is
        // skipped.
        if (UserInfoCache.isAutoSelectIdc()) {
            if (mConnectStatus != null && mConnectStatus!!.isConnecting()) {
                connectServer()
            } else {
                autoTestNetwork()
            }

            return

        } else {

            // Without a product code nothing is requested and the flow stops silently.
            if (!TextUtils.isEmpty(mProductCode)) {
                addHttpSubscribe(
                    ApiUtil.bcApi.serverInit(
                        mProductCode!!,
                        PartnerUtil.getPartnerParams()
                    ), object : CommonSubscriber<RespResult<ServerInitRes>>() {
                        override fun onNext(value: RespResult<ServerInitRes>) {
                            // user_idc_exist 0 sends the user through line testing. Any other
                            // value, or an empty response, connects straight away.
                            if (!value.isEmpty && value.get()!!.user_idc_exist == 0) {
                                getTestSpeedList()
                            } else {
                                connectServer()
                            }
                        }

                        override fun handleApiException(exception: ApiException?) {
                            super.handleApiException(exception)
                            disFreeLoadingDialog()
                            // Status 102 or 103 opens the recharge dialog, 104 shows a one-button
                            // notice, and any other status is shown as a toast.
                            if (exception!!.status == 102 || exception.status == 103) {
                                RechargeTool.showRechargeDialog(
                                    mContext!!
                                )
                            } else if (exception.status == 104) {
                                OneBtnDialog.show(
                                    mContext, exception.message,
                                    ResUtil.getS(R.string.i_know)
                                )
                            } else {
                                ToastUtil.getInstance().show(exception.message)
                            }
                        }
                    }, true)
            }
        }
    }

    /**
     * 测试线路延迟（获取到线路列表后选择最优线路并更换连接）
     * @param res SpeedListRes
     */
    fun testNetworkLatency(res: SpeedListRes) {
        // The manager gets the line list with false as its second flag. Its results reach the
        // dialog through the callback set further down.
        val manager = TestNetworkManager()
        manager.prepareTestNetwork(res, false)


        val dialog = TestServerDialog(mContext)
        // Not cancelable, so the user must pick a button. The one-button choice stops the test and
        // detaches the callback so late results do not touch the dialog.
        dialog.setCancelable(false)
        dialog.setTestClickListener(object : TestServerDialog.TestClickListener {
            override fun oneBtnClicked() {
                disFreeLoadingDialog()
                manager.setCallback(null)
                manager.cancel()
            }

            override fun leftBtnClicked() {
                disFreeLoadingDialog()
                // The left button hands over to the manual test screen for the product's resid. It
                // needs mServiceInfo to be non-null.
                TestServerActivity.startActivity(mContext, mServiceInfo!!.resid)
            }

            override fun rightBtnClicked() {
                connectServer()
            }
        })
        dialog.show()
        // Stored so that uploadSpeedList can dismiss this dialog when there is nothing to upload.
        mTestServerDialog = dialog

        manager.setCallback(object : TestNetworkManager.OnTestNetworkListener {
            override fun onTestNetworkResult(
                status: Int,
                progress: Int,
                info: SpeedListRes.IdcListResponse?,
                usableIdcList: ArrayList<SpeedListRes.IdcListResponse>?
            ) {
                GSLog.info(
                    "-onTestNetworkResult--> status = " + status +
                        " ,progress = " + progress
                )
                when (status) {
                    TestNetworkManager.STATUS_NONE -> {//开始测线路
                        mTestServerDialog!!.setProgress(0)
                    }
                    TestNetworkManager.STATUS_TESTING -> {//测线路进行中
                        mTestServerDialog!!.setProgress(progress)
                    }
                    // On completion, the dialog switches to its selecting state and the measured
                    // lines are uploaded with is_auto 0.
                    TestNetworkManager.STATUS_COMPLETE -> {//测线路成功

                        //开始选择最优线路
                        mTestServerDialog!!.selectingShow()
                        //上传线路信息
                        uploadSpeedList(false)
                    }
                    // A failed test only shows a toast. The dialog stays open, so the user can
                    // still pick a button.
                    TestNetworkManager.STATUS_ERROR -> {//测线路失败
                        ToastUtil.getInstance().show(ResUtil.getS(R.string.net_err))
                    }
                }
            }
        })
    }

    /**
     * 连接服务器
     */
    fun connectServer() {
        // Overnight selection becomes the mode "true", and anything else becomes "". A non-empty
        // mode later skips the duration check and sends time_slot_in "1".
        val timeIntervalMode = if (mShowOverNight) "true" else ""
        mTimeIntervalMode = timeIntervalMode
        connectServerBeforeCheckOvertime(timeIntervalMode)
    }

    /**
     * 连接服务器前检查是否有加时卡
     * @param timeIntervalMode String
     */
    fun connectServerBeforeCheckOvertime(timeIntervalMode: String) {
        // While the host is already connecting, the overtime-card check is skipped.
        if (mConnectStatus != null && mConnectStatus!!.isConnecting()) {
            connectServer(timeIntervalMode)
            return
        }
        // The overtime check runs only for product code "PRODUCT68" when
        // ServiceData.overtimeCoupon is true. All other cases connect directly.
        if (StringUtil.equals(mProductCode, "PRODUCT68") && ServiceData.overtimeCoupon != null &&
            ServiceData.overtimeCoupon!!
        ) {
            addHttpSubscribe(
                ApiUtil.gatewayApi.checkOvertimeStatus(),
                object : CommonSubscriber<RespResult<Any>>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        disFreeLoadingDialog()
                    }

                    override fun onNext(value: RespResult<Any>) {
                        mHasOvertimeCard = true
                        // The hint uses available_time + 30. For example, "60" puts 90 into the
                        // string, and the last four characters are colored orange.
                        var hint = ResUtil.getS(R.string.overtime_card_use_hint, ParseUtil.toInt(mServiceInfo!!.available_time) + 30)
                        var hintColorChange =
                            SpanUtil.getChangeColorText(hint, ResUtil.getC(R.color.cl_FF9914), hint.length - 4)
                        val hintDialog = HintDialog(mContext)
                        hintDialog.setHint(hintColorChange)
                        hintDialog.setOnHintBtnClickedListener(object : HintDialog.OnHintBtnClickedListener {
                            override fun onHintBtnClicked(which: Int) {
                                when (which) {
                                    // Only the right button connects. The left button closes the
                                    // hint and the connect flow stops.
                                    2 -> {
                                        connectServer(timeIntervalMode)
                                    }
                                }
                            }
                        })
                        hintDialog.show()
                    }
                }, true)
        } else {
            connectServer(timeIntervalMode)
        }
    }

    /**
     * 用户连接请求
     */
    fun connectServer(timeIntervalMode: String?) {
        getConnectInfo(timeIntervalMode)
    }

    fun queryConnectInfo() {
        // Asks for connect info with an empty product code, which reports the user's current
        // connection. It stores the c_id and starts connectOne again with the current rental and
        // overnight flags and no reconnect flag.
        addHttpSubscribe(ApiUtil.bcApi.serverConnection("", PartnerUtil.getPartnerParams()),
            object : CommonSubscriber<RespResult<ServerConnectionRes>>() {
                override fun onNext(value: RespResult<ServerConnectionRes>) {
                    if (value.get() != null) {
                        mCid = value.get()!!.c_id.toString()
                        GSLog.info("-getConnectInfo-> mCid ${mCid}")
                        value.get()!!.op_type
                        connectOne(mIsRent, mShowOverNight, false)
                    }
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    if (exception != null) {
                        ToastUtil.getInstance().show(exception.message)
                    }
                }
            })
    }

    /**
     * 用户连接请求
     * @param timeIntervalMode 是否点击的时间段
     */
    fun getConnectInfo(timeIntervalMode: String?) {
        val bcApi = ApiUtil.bcApi
        // Requests connect info for the current product, which must be non-null here. The reply
        // decides the next step through doConnectInfo.
        addHttpSubscribe(bcApi.serverConnection(
            mProductCode!!,
            PartnerUtil.getPartnerParams()
        ),
            object : CommonSubscriber<RespResult<ServerConnectionRes>>() {
                override fun onNext(value: RespResult<ServerConnectionRes>) {
                    if (value.get() != null) {
                        mCid = value.get()!!.c_id.toString()
                        GSLog.info("-getConnectInfo-> mCid ${mCid}")
                        if (null != value.get()!!.server_info) {
                            // The product code is stamped onto server_info, because the entry
                            // functions and doRealConnect read server_info.productCode to look up
                            // assistant game data.
                            value.get()!!.server_info!!.productCode = mProductCode
                        }
                        doConnectInfo(value.get()!!.op_type, timeIntervalMode, value)
                    } else {
                        disFreeLoadingDialog()
                    }
                }

                override fun handHttpExceptionResponse(
                    exception: CommonHttException?
                ) {
                    super.handHttpExceptionResponse(exception)
                    disFreeLoadingDialog()
                    if (exception != null) {
                        // Error 100003 switches to showing the queue state. All other errors are
                        // shown as toasts.
                        if (exception.code == 100003) {
                            queryQueueInfo(false)
                        } else {
                            ToastUtil.getInstance().show(exception.message)
                        }
                    }
                }
            }, true)
    }

    fun doConnectInfo(opType: Int, timeIntervalMode: String?, value: RespResult<ServerConnectionRes>) {
        when (opType) {
            1 -> {//正常进入及续费
                if (null != mContext) {
                    // op_type 1 starts entry right away with both entry flags false, using the
                    // duration flag left by the last duration check.
                    ConnectionHelper.prepareEntrySteamDesktop(
                        mContext!!, value, false, false, false, mIsUseDuration
                    )
                }
            }
            2 -> {//继续排队
                // op_type 2 goes through the duration check, which ends in connectServerInfo.
                checkDuration(timeIntervalMode)
            }
            3 -> {//弹窗提示重新排队的用户
                showAlreadyGameQueueingDialog(value.get()!!.msg)
            }
            4 -> {//弹窗提示退出之前的云机
                mCid = value.get()!!.c_id.toString()
                showAlreadyGamingDialog(mCid, value.get()!!.msg)
            }
            5 -> {//弹窗提示退出计时的用户
                // Missing msg or product_code is replaced by an empty string before the dialog is
                // shown.
                showAlreadyPeriodGamingDialog(value.get()!!.msg ?: "", value.get()!!.product_code ?: "")
            }
            else -> {
            }
        }
    }

    /**
     * 显示当前用户计时中的提示弹窗
     * @param msg String
     * @param productCode String
     */
    private fun showAlreadyPeriodGamingDialog(msg: String?, productCode: String?) {
        val dialog = HintDialog(mContext)
        dialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.ok))
        dialog.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF))
        dialog.setHint(msg)
        dialog.setOnHintBtnClickedListener(object : HintDialog.OnHintBtnClickedListener {
            override fun onHintBtnClicked(which: Int) {
                when (which) {
                    // The right button opens the service-info page for the product that is running
                    // in timed mode. The left button closes the dialog.
                    2 -> {
                        ServiceInfoActivityNew.launch(mContext!!, productCode)
                        val map: HashMap<String, String> = HashMap<String, String>()
                        map["trigger_number"] = "3"
                    }
                    1 -> {
                        val map: HashMap<String, String> = HashMap<String, String>()
                        map["trigger_number"] = "4"
                    }
                }
            }
        })
        dialog.show()
    }

    /**
     * 退出当前服务器提示弹窗
     * @param cId  当前用户连接服务器Id
     */
    fun logoutTip(cId: String) {
        // A null or empty id is sent as the empty string. The dialog is shown only when the reply
        // has data.
        addHttpSubscribe(
            ApiUtil.bcApi.exitServerMsg(
                if (TextUtils.isEmpty(cId)) "" else cId,
                PartnerUtil.getPartnerParams()
            ), object : CommonSubscriber<RespResult<ExitServerMsgRes>>() {
                override fun onNext(value: RespResult<ExitServerMsgRes>) {
                    if (!value.isEmpty && value.get() != null) {
                        showLogoutTip(cId, value.msg)
                    }
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    if (exception != null) {
                        ToastUtil.getInstance().show(exception.message)
                    }
                }
            }, true
        )
    }

    /**
     * 退出服务器提示弹窗
     * @param cId  当前用户连接服务器Id
     * @param msg  退出游戏提示
     */
    fun showLogoutTip(cId: String, msg: String) {
        val dialog = HintDialog(mContext)
        dialog.setHint(msg)
        // In duration mode the left button is "give up" and releases the machine, and the right
        // button only stops the progress view. Otherwise the right button releases. doLogoutBtn
        // holds this mapping.
        if (mIsUseDuration) {
            dialog.setBtnName(ResUtil.getS(R.string.give_up), ResUtil.getS(R.string.let_me_think_again))
        } else {
            dialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.release_computer))
        }
        dialog.setOnHintBtnClickedListener(object : HintDialog.OnHintBtnClickedListener {
            override fun onHintBtnClicked(which: Int) {
                when (which) {
                    1 -> {
                        doLogoutBtn(cId, true)
                    }
                    2 -> {
                        doLogoutBtn(cId, false)
                    }
                }
            }
        })
        dialog.show()
    }

    private fun doLogoutBtn(cId: String, isLeftBtn: Boolean) {
        // For example, in duration mode the left tap calls logout and tracks true. In normal mode
        // the same tap only stops progress and tracks false.
        if (mIsUseDuration) {
            if (isLeftBtn) {
                logout(cId)
                TrackUtil.releaseServer(true)
            } else {
                SocialBridge.getInstance().liveView?.stopProgress()
                TrackUtil.releaseServer(false)
            }
        } else {
            if (isLeftBtn) {
                SocialBridge.getInstance().liveView?.stopProgress()
                TrackUtil.releaseServer(false)
            } else {
                logout(cId)
                TrackUtil.releaseServer(true)
            }
        }
    }

    /**
     * 退出服务器
     * @param cId String
     */
    fun logout(cId: String) {
        val params = HashMap<String, String>(2)
        params["c_id"] = cId
        params["params"] = PartnerUtil.getPartnerParams()
        addHttpSubscribe(
            ApiUtil.bcApi.logoutService(params),
            object : CommonSubscriber<RespResult<LogoutServiceRes>>() {
                // A successful release clears the free-queue flag, tells the host to refresh with
                // unConnect true, posts a release event with pay_code and closes the queue
                // floating view.
                override fun onNext(value: RespResult<LogoutServiceRes>) {
                    if (!value.isEmpty && value.get() != null) {
                        Tool.AVOID_IS_QUEUE = false
                        ToastUtil.getInstance().show(ResUtil.getS(R.string.release_computer_succ))
                        // The host callback is dereferenced with !!, so init must have been given
                        // a ConnectStatus before a release succeeds.
                        mConnectStatus!!.refreshStatus(true, false)
                        RxBus.getDefault().post(
                            ServiceReleaseEvent(
                                if (value.get() == null) null else value.get()!!.pay_code
                            )
                        )
                        QueueFloatingProxy.getInstance().dismissFloating()
                        com.lornelia.gamestream.core.utils.TrackUtil.tarckProductCodeReleaseKeyboardUpLoad(mContext, cId)
                    }
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    if (exception != null) {
                        ToastUtil.getInstance().show(exception.message)
                    }
                }
            }, true)
    }

    /**
     * 开启免排队权益
     * @param queue_assist String
     * @param is_use_duration String
     * @param is_free String
     */
    fun serverQueueConfirm(queue_assist: String, is_use_duration: String, is_free: String) {
        val params = HashMap<String, String>(8)
        params["product_code"] = if (TextUtils.isEmpty(mProductCode)) "" else mProductCode!!
        params["time_slot_in"] = if (mShowOverNight) "1" else "0"
        params["is_rent_account"] = if (mIsRent) "1" else "0"
        params["c_id"] = if (TextUtils.isEmpty(mCid)) "" else mCid!!
        // Any non-empty queue_assist, even "0", is sent as "1". Only an empty value sends "0".
        params["queue_assist"] = if (TextUtils.isEmpty(queue_assist)) "0" else "1"
        // An empty duration flag is sent as "0". Any other text is sent unchanged.
        params["is_use_duration"] = if (TextUtils.isEmpty(is_use_duration)) "0" else is_use_duration
        params["is_free"] = is_free
        params["param_pub"] = PartnerUtil.getPartnerParams()
        params["ab_mark"] = if ("a" == ServiceData.styleType) "1" else "2"
        addHttpSubscribe(
            ApiUtil.bcApi.serverQueueConfirm(params),
            object : CommonSubscriber<RespResult<ServerQueueConfirmRes>>() {
                override fun onNext(value: RespResult<ServerQueueConfirmRes>) {
                    if (!value.isEmpty && value.get() != null && null != value.get()!!.queue_info) {
                        val res = value.get()
                        if (res != null) {
                            // The global free-queue flag, not the reply, decides whether the queue
                            // dialog is shown as free.
                            showQueueDialog(
                                "" + res.queue_info?.index,
                                "1" == res.queue_info?.queue_assist,
                                Tool.AVOID_IS_QUEUE
                            )
                        }
                    }
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    if (exception != null) {
                        ToastUtil.getInstance().show(exception.message)
                    }
                }
            })
    }

    /**
     * 体验券跳转到挑战赏
     * @param ser_id String
     * @param has_coupons String
     */
    fun serverExperienceConfirm(ser_id: String, has_coupons: String) {
        val params = HashMap<String, String>(6)
        params["ser_id"] = ser_id
        // Both product code and c_id are dereferenced with !!. Errors are shown as toasts.
        params["product_code"] = mProductCode!!
        params["c_id"] = mCid!!
        params["is_rent_account"] = if (mIsRent) "1" else "0"
        params["has_coupons"] = has_coupons
        params["param_pub"] = PartnerUtil.getPartnerParams()
        addHttpSubscribe(
            ApiUtil.bcApi.serverExperienceConfirm(params),
            object : CommonSubscriber<RespResult<ServerConnectionRes>>() {
                override fun onNext(value: RespResult<ServerConnectionRes>) {
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    if (exception != null) {
                        ToastUtil.getInstance().show(exception.message)
                    }
                }
            })
    }

    /**
     * 连接服务器信息（新）
     * @param cid String
     */
    fun connectServerInfo(cid: String, time_slot_in: String, is_rent_account: String,
                          is_use_duration: String, is_free: String) {
        // Central connect step. Success closes the prompt and passes the reply to
        // doGetConnectInfo, and each error code picks its own dialog or retry below.
        val params = HashMap<String, String>(8)
        params["c_id"] = cid
        params["product_code"] = if (TextUtils.isEmpty(mProductCode)) "" else mProductCode!!
        params["time_slot_in"] = time_slot_in
        params["is_rent_account"] = is_rent_account
        params["is_use_duration"] = is_use_duration
        params["is_free"] = is_free
        params["param_pub"] = PartnerUtil.getPartnerParams()
        params["ab_mark"] = if ("a" == ServiceData.styleType) "1" else "2"
        addHttpSubscribe(
            ApiUtil.bcApi.serverInfo(params),
            object : CommonSubscriber<RespResult<ServerConnectionRes>>() {
                override fun onNext(value: RespResult<ServerConnectionRes>) {
                    if (mBaseView != null) {
                        mBaseView!!.hidePromptDialog()
                    }
                    if (value.get() != null) {
                        // The top-level msg is passed along, so the confirm dialog shows the
                        // backend's text for this connection.
                        doGetConnectInfo(value.msg, value.get()!!, is_free, is_use_duration)
                    }
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    if (mBaseView != null) {
                        mBaseView!!.hidePromptDialog()
                    }
                    disFreeLoadingDialog()
                    if (exception != null) {
                        when (exception.code) {
                            102 -> {
                                ToastUtil.getInstance().show(exception.message)
                            }
                            100007 -> {
                            }
                            // A queueing error without a message shows nothing. The return leaves
                            // only this error handler.
                            100003, 100037 -> {
                                if (exception.message == null) {
                                    return
                                }
                                showAlreadyGameQueueingDialog(exception.message)
                            }
                            100022 -> {
                                showNoRentNumDialog(exception.message, object : SimpleCallback {
                                    override fun callback() {
                                        // Retries the connect with an empty mode, so time_slot_in
                                        // becomes "0" even if overnight had been chosen. mIsRent
                                        // was already cleared by the dialog.
                                        connectServer("")
                                    }
                                })
                            }
                            100019 -> {
                                // mContext is cast to FragmentActivity, so this branch needs the
                                // host activity to be one.
                                DialogUtil.showRegisterHint(mContext as FragmentActivity?)
                            }
                            100010 -> {
                                DialogUtil.simpleDialog(mContext, exception.message, {
                                    run {
                                        // Users of type "member" are sent to the line-test screen
                                        // and everyone else to quick login.
                                        if (UserInfoCache.getUserType() == "member") {
                                            TestServerActivity.launch(mContext)
                                        } else {
                                            QuickLoginActivity.launch(mContext, 1)
                                        }
                                    }
                                })
                            }
                            100018 -> {
                                queryQueueInfo(false)
                            }
                            100017 -> {
                                if (mContext == null) return
                                RechargeTool.showRechargeDialog(
                                    mContext!!
                                )
                            }
                            100026, 100027 -> {
                                if (exception.message == null || mContext == null) return
                                showCloseTeenageDlg(this@ConnectionHelper.mContext!!, exception.message!!)
                            }
                            100035 -> {
                                DialogUtil.simpleDialog(mContext, exception.message, {
                                    run {
                                        if (UserInfoCache.getUserType() == "member") {
                                            TestServerActivity.launch(mContext)
                                        } else {
                                            QuickLoginActivity.launch(mContext, 1)
                                        }
                                    }
                                })
                            }
                            100011 -> {
                                // 100011 runs the line-list test again instead of showing an
                                // error.
                                getTestSpeedList()
                            }
                            100012, 100013,
                            100014, 100016 -> {
                                ToastUtil.getInstance().show(exception.message)
                            }
                            100015 -> {
                                // 100015 offers to release the machine identified by the last
                                // stored c_id.
                                showAlreadyGamingDialog(mCid, exception.message)
                            }
                            100020 -> { //余额不足提醒
                                ServiceHelper.getInstance().dimissLoading()
                                val mCancelRecharge = HintDialog(this@ConnectionHelper.mContext)
                                // With free queueing active, the dialog offers continue queueing
                                // or recharge. Without it, the dialog offers cancel or recharge
                                // and shows the backend message.
                                if (Tool.AVOID_IS_QUEUE) {
                                    mCancelRecharge.setTitleVisiable(true)
                                    mCancelRecharge.setTitle("余额不足")
                                    mCancelRecharge.setBtnName(
                                        ResUtil.getS(R.string.continue_queue), ResUtil.getS(R.string.to_recharge)
                                    )
                                    mCancelRecharge.setHint("无法使用免排队特权，请前往充值？")
                                } else {
                                    mCancelRecharge.setTitleVisiable(false)
                                    mCancelRecharge.setBtnName(
                                        ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.to_recharge)
                                    )
                                    mCancelRecharge.setHint(exception.message)
                                }
                                mCancelRecharge.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF))
                                mCancelRecharge.setCancelable(false)
                                mCancelRecharge.show()
                                // The listener is attached after show. Buttons pressed before this
                                // line runs would not be handled.
                                mCancelRecharge.setOnHintBtnClickedListener(
                                    object : HintDialog.OnHintBtnClickedListener {
                                        override fun onHintBtnClicked(which: Int) {

                                            when (which) {
                                                2 -> { //跳转充值界面
                                                    // GO_RECHARGE is stored true only when free queueing
                                                    // was active, and false when the user keeps
                                                    // queueing, so code elsewhere can tell how the
                                                    // dialog ended.
                                                    if (Tool.AVOID_IS_QUEUE) {
                                                        SPUtils.put("GO_RECHARGE", true)
                                                    }
                                                    RechargeTool.showRechargeDialog(
                                                        mContext!!, true
                                                    )
                                                }
                                                1 -> {
                                                    // Continue queueing restarts the whole connect flow
                                                    // with the stored flags. In both cases free queueing
                                                    // is turned off afterwards.
                                                    if (Tool.AVOID_IS_QUEUE) {
                                                        SPUtils.put("GO_RECHARGE", false)
                                                        //点击了继续排队，重新连接
                                                        connectOne(
                                                            mIsRent,
                                                            mShowOverNight,
                                                            mServiceUnConnect
                                                        )
                                                    }
                                                    Tool.AVOID_IS_QUEUE = false
                                                }
                                            }
                                        }
                                    })
                            }
                            100028 -> {
                                //显示弹窗
                                OneBtnDialog.show(
                                    mContext, exception.message,
                                    ResUtil.getS(R.string.i_know)
                                )
                            }
                            // A null message ends the handler without showing anything, and the
                            // same holds for the default case.
                            100300 -> {
                                if (exception.message == null) return
                                OneBtnDialog.show(this@ConnectionHelper.mContext, exception.message)
                            }
                            else -> {
                                if (exception.message == null) return
                                ToastUtil.getInstance().show(exception.message)
                            }
                        }
                    }
                }
            }, true)
    }

    /**
     * 弹出排队弹窗
     * @param msg String
     */
    fun showAlreadyGameQueueingDialog(msg: String?) {
        val dialog = HintDialog(mContext)
        dialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.ok))
        dialog.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF))
        dialog.setHint(msg)
        dialog.setOnHintBtnClickedListener(object : HintDialog.OnHintBtnClickedListener {
            override fun onHintBtnClicked(which: Int) {
                when (which) {
                    // Confirming clears free queueing and cancels the current queue. A successful
                    // cancel calls connectOne again, so the user joins the queue anew.
                    2 -> {
                        //按钮事件，退出当前排队弹窗并确认排队
                        Tool.AVOID_IS_QUEUE = false
                        cancelQueue()
                        val map: HashMap<String, String> = HashMap<String, String>()
                        map["trigger_number"] = "3"
                        QueueFloatingProxy.getInstance().dismissFloating()
                    }
                    1 -> {
                        val map: HashMap<String, String> = HashMap<String, String>()
                        map["trigger_number"] = "4"
                    }
                }
            }
        })
        dialog.show()
    }


    /**
     * 弹出租号数量不够使用的提示弹窗
     * @param msg String
     */
    fun showNoRentNumDialog(msg: String?, callback: SimpleCallback) {
        val dialog = HintDialog(mContext)
        dialog.setTitleVisiable(false)
        dialog.setHint(msg)
        dialog.setBtnName(ResUtil.getS(R.string.dlg_no), ResUtil.getS(R.string.dlg_yes))
        dialog.setOnHintBtnClickedListener(object : HintDialog.OnHintBtnClickedListener {
            override fun onHintBtnClicked(which: Int) {
                // Either button clears rental and posts a type-3 event for this product, which the
                // init-registered handler also acts on. Only the right button runs the retry
                // callback.
                mIsRent = false
                GSLog.info("account isrent1 = false")
                RxBus.getDefault().post(AccountAssistantHandleEvent(null, 3, mProductCode))
                when (which) {
                    2 -> callback.callback()
                }
            }
        })
        dialog.show()
    }

    /**
     * 弹出当前用户已连接服务器提示弹窗
     * @param cid  当前用户连接服务器Id
     * @param msg  提示框内容
     */
    fun showAlreadyGamingDialog(cid: String?, msg: String?) {
        val dialog = HintDialog(mContext)
        dialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.ok))
        dialog.setRightBtnTextColor(ResUtil.getC(R.color.cl_3781FF))
        dialog.setHint(msg)
        dialog.setOnHintBtnClickedListener(object : HintDialog.OnHintBtnClickedListener {
            override fun onHintBtnClicked(which: Int) {
                when (which) {
                    2 -> {
                        //按钮事件
                        Tool.AVOID_IS_QUEUE = false
                        // Confirming releases the machine with that cid, then reconnects. A null
                        // cid makes connectOtherService do nothing.
                        connectOtherService(cid)
                        val map: HashMap<String, String> = HashMap<String, String>()
                        map["trigger_number"] = "3"
                        QueueFloatingProxy.getInstance().dismissFloating()
                    }
                    1 -> {
                        val map: HashMap<String, String> = HashMap<String, String>()
                        map["trigger_number"] = "4"
                    }
                }
            }
        })
        dialog.show()
    }

    /**
     * 启动其他服务器
     * @param cid  当前用户连接服务器Id
     */
    fun connectOtherService(cid: String?) {
        if (cid == null) return
        val params = HashMap<String, String>(2)
        params["c_id"] = cid
        params["params"] = PartnerUtil.getPartnerParams()
        // Releases the old machine through the same logout endpoint as logout, then starts
        // connectOne without the reconnect flag.
        addHttpSubscribe(
            ApiUtil.bcApi.logoutService(params), object : CommonSubscriber<RespResult<LogoutServiceRes>>() {
                override fun onNext(value: RespResult<LogoutServiceRes>) {
                    if (!value.isEmpty && value.get() != null) {
                        ToastUtil.getInstance().show(ResUtil.getS(R.string.release_computer_succ))
                        mConnectStatus!!.refreshStatus(true, false)
                        connectOne(mIsRent, mShowOverNight, false)
                    }
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    if (exception != null) {
                        when (exception.code) {
                            // 100035 asks the backend for the current connection and restarts from
                            // it. 100005 shows a toast, and other codes are silent.
                            100035 -> queryConnectInfo()
                            100005 -> ToastUtil.getInstance().show(exception.message)
                            else -> {
                            }
                        }
                    }
                }
            }, true)
    }

    /**
     * 弹窗提示确认扣时-倒计时
     * @param msg String
     * @param serverInfo ServerConnectionRes
     * @param isFree 是否免排队
     */
    fun showConfirmConsumeDialog(
        msg: String,
        serverInfo: ServerConnectionRes,
        isFree: String,
        is_use_duration: String
    ) {
        // With the skip flag on, the connection is confirmed at once without the countdown dialog.
        // Both paths confirm inside interruptForLiveAnimation.
        if (mSkipConfirmDialog) {
            TrackUtil.trackConnectAction(true)
            SocialBridge.getInstance().interruptForLiveAnimation {
                ensureConnect(
                    serverInfo.server_info!!.ser_id.toString(),
                    isFree,
                    is_use_duration
                )
            }

            return
        }
        val dialog = HintDialog(mContext)
        dialog.setBtnName(ResUtil.getS(R.string.cancel), ResUtil.getS(R.string.service_start_game))
        dialog.setHint(msg)
        dialog.setCancelable(false)
        // The countdown dialog cannot be cancelled. Button 1 releases the reserved server, button
        // 2 confirms, and code 3 means the countdown ended without a tap.
        dialog.setIsCountTime(true)
        dialog.setOnHintBtnClickedListener(object : HintDialog.OnHintBtnClickedListener {
            override fun onHintBtnClicked(which: Int) {
                when (which) {
                    1 -> {
                        // server_info must be present, because ser_id is read from it with !!.
                        releaseConnect(serverInfo.server_info!!.ser_id.toString())
                    }
                    2 -> {
                        TrackUtil.trackConnectAction(true)
                        SocialBridge.getInstance().interruptForLiveAnimation {
                            ensureConnect(
                                serverInfo.server_info!!.ser_id.toString(),
                                isFree,
                                is_use_duration
                            )
                        }
                    }
                    3 -> {
                        //弹窗已经消失
                        OneBtnDialog.show(
                            mContext,
                            ResUtil.getS(R.string.wait_user_notClick_timeout)
                        )
                    }
                    else -> {
                    }
                }
            }
        })
        dialog.show()
    }

    fun doGetConnectInfo(
        msg: String, serverInfo: ServerConnectionRes?, isFree: String,
        is_use_duration: String
    ) {

        if (serverInfo?.op_type == 1) {//正常进入及续费

            // With free queueing, the confirm dialog is skipped and the queue dialog and floating
            // view are closed.
            if (Tool.AVOID_IS_QUEUE) {

                // The loading dialog is shown only if it exists and is not already showing. When
                // it is null the call does nothing.
                if (mFreeQueueLoadingDialog == null || !mFreeQueueLoadingDialog!!.isShowing) {
                    mFreeQueueLoadingDialog?.show()
                }

                ensureConnect(
                    "" + serverInfo?.server_info?.ser_id,
                    isFree,
                    is_use_duration
                )

                QueueFloatingProxy.getInstance().dismissQueueDialog()
                QueueFloatingProxy.getInstance().dismissFloating()

            } else {
                if (serverInfo != null) {
                    showConfirmConsumeDialog(msg, serverInfo, isFree, is_use_duration)
                }
            }

        } else if (serverInfo?.op_type == 2) {
            Log.e("ssssssssss", "doGetConnectInfo进入的")
            // For the queue dialog, duration flag "0" always shows the queue as free. Otherwise
            // the global flag decides, so "1" with the flag off gives false.
            showQueueDialog(
                serverInfo?.queue_info?.index,
                serverInfo?.queue_info?.queue_assist == 1,
                if (is_use_duration != "0") Tool.AVOID_IS_QUEUE else true
            )
        }
    }

    /**
     * 当前用户确认此次连接服务器
     * @param serId  此次连接的Id
     */
    private fun ensureConnect(serId: String, isFree: String, is_use_duration: String) {
        // Reorders the arguments to match serverConfirm, which takes the duration flag before the
        // free flag.
        serverConfirm(serId, is_use_duration, isFree)
    }

    /**
     * 释放一次连接
     * @param resId  此次连接的Id
     */
    private fun releaseConnect(resId: String) {
        // Sends the ser_id of the reserved server. Only success closes the prompt.
        addHttpSubscribe(ApiUtil.bcApi.releaseConnect(resId), object : CommonSubscriber<RespResult<Any>>() {
            override fun onNext(value: RespResult<Any>) {
                if (mBaseView != null) {
                    mBaseView!!.hidePromptDialog()
                }
            }
        })
    }


    /**
     * 连接服务器确认连接（新）
     * @param ser_id String
     */
    fun serverConfirm(ser_id: String, is_use_duration: String, is_free: String) {
        // Mirrors the parameters of serverQueueConfirm, using the ser_id reserved by
        // connectServerInfo.
        val params = HashMap<String, String>(8)
        params["time_slot_in"] = if (mShowOverNight) "1" else "0"
        params["ser_id"] = ser_id
        params["product_code"] = if (TextUtils.isEmpty(mProductCode)) "" else mProductCode!!
        params["c_id"] = if (TextUtils.isEmpty(mCid)) "" else mCid!!
        params["is_rent_account"] = if (mIsRent) "1" else "0"
        params["is_use_duration"] = is_use_duration
        params["is_free"] = is_free
        params["param_pub"] = PartnerUtil.getPartnerParams()
        params["ab_mark"] = if ("a" == ServiceData.styleType) "1" else "2"
        addHttpSubscribe(
            ApiUtil.bcApi.serverConfirm(params),
            object : CommonSubscriber<RespResult<ServerConnectionRes>>() {
                override fun onNext(value: RespResult<ServerConnectionRes>) {
                    if (mBaseView != null) {
                        mBaseView!!.hidePromptDialog()
                    }
                    if (!value.isEmpty && value.get() != null) {
                        //连接成功
                        if (mConnectStatus != null) {
                            // On success the host refreshes with both flags false before entry
                            // begins.
                            mConnectStatus!!.refreshStatus(false, false)
                        }

                        if (null != value.get()!!.server_info) {
                            value.get()!!.server_info!!.productCode = mProductCode
                        }

                        // c_id on the reply is overwritten with the stored mCid, and msg is copied
                        // from the top-level message, so the entry code sees both.
                        value.get()!!.c_id = mCid?.toInt()
                        value.get()!!.msg = value.msg
                        if (mContext != null) {
                            // Runs the entry flow with the reconnect flag true and the current
                            // duration flag.
                            ConnectionHelper.doRealConnect(mContext!!, value, true, mIsUseDuration)
                        }
                    } else {
                        disFreeLoadingDialog()
                    }
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    // Any confirm error turns free queueing off, so the next attempt goes through
                    // the normal confirm dialog.
                    Tool.AVOID_IS_QUEUE = false
                    disFreeLoadingDialog()
                    if (mBaseView != null) {
                        mBaseView!!.hidePromptDialog()
                    }
                    if (exception != null) {
                        ToastUtil.getInstance().show(exception.message)
                    }
                }
            })
    }

    /**
     * 查询用户排队信息
     * @param isShowLoading 是否显示loadingDialog
     */
    fun queryQueueInfo(isShowLoading: Boolean) {
        addHttpSubscribe(
            ApiUtil.bcApi.queueInfo(PartnerUtil.getPartnerParams()),
            object : CommonSubscriber<RespResult<QueueInfoRes>>() {
                override fun onNext(value: RespResult<QueueInfoRes>) {
                    if (mBaseView != null) {
                        mBaseView!!.hidePromptDialog()
                    }
                    val res = value.get()
                    if (res != null) {
                        //展示排队信息
                        showQueueDialog(
                            res.queue_info.index.toString(),
                            res.queue_info.queue_assist == 1,
                            res.queue_info.is_free != "1"
                        )
                    }
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    if (mBaseView != null) {
                        mBaseView!!.hidePromptDialog()
                    }
                    if (exception != null) {
                        ToastUtil.getInstance().show(exception.message)
                    }
                }
            }, isShowLoading
        )
    }

    /**
     * 显示排队弹窗
     * @param queueNumber 当前排队序号
     * @param openQueueAssist 是否开启排队助手
     * @param isFreeQueue 是否免排队
     */
    fun showQueueDialog(queueNumber: String?, openQueueAssist: Boolean, isFreeQueue: Boolean) {
        if (mServiceInfo != null) {
            // Product info and the overnight flag are saved before the dialog, so the floating
            // queue view can restart the same product later.
            QueueFloatingProxy.getInstance().saveProductBean(mServiceInfo, mShowOverNight)
        } else {
            LogUtil.d("排队信息", "mServiceInfo = null")
        }
        QueueFloatingProxy.getInstance().showQueueDialog(queueNumber, openQueueAssist, isFreeQueue)

    }

    /**
     * 用户手动取消排队
     */
    fun cancelQueue() {
        LogUtil.d("排队信息", "cancelQueue")
        addHttpSubscribe(
            ApiUtil.bcApi.cancelQueue(ParamsPubReq(PartnerUtil.getPartnerParams())),
            object : CommonSubscriber<RespResult<Any>>() {
                override fun onNext(value: RespResult<Any>) {
                    // A successful cancel closes the floating view and calls connectOne again with
                    // the stored flags.
                    QueueFloatingProxy.getInstance().dismissFloating(true)
                    connectOne(mIsRent, mShowOverNight, mServiceUnConnect)
                    if (mBaseView != null) {
                        mBaseView!!.hidePromptDialog()
                    }
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    if (exception != null) {
                        ToastUtil.getInstance().show(exception.message)
                    }
                    // On failure the connect flow is retried only if free queueing is on.
                    // Otherwise the user just sees the error.
                    if (Tool.AVOID_IS_QUEUE) { //取消排队手动放置免排队权益使用，重新排队
                        connectOne(mIsRent, mShowOverNight, mServiceUnConnect)
                    }
                    if (mBaseView != null) {
                        mBaseView!!.hidePromptDialog()
                    }
                }
            }, true, "取消排队"
        )
    }

    /**
     * 自动挑选最优线路
     */
    fun autoTestNetwork() {
        // The observable emits stage codes. 2 shows the selecting prompt, 4 offers a retest, 3
        // uploads the results, and any other value is ignored.
        addCommonSubscribe(TestNetworkHelper.getTestNetworkObservable()!!, object : CommonSubscriber<Int>() {
            override fun onNext(t: Int) {
                val type = (t as Number).toInt()
                when (type) {
                    2 -> {
                        //自动选线路
                        mBaseView?.showPromptDialog(ResUtil.getS(R.string.testing_selectIdc))
                    }
                    4 -> {
                        mBaseView?.hidePromptDialog()
                        DialogUtil.simpleDialog(mContext, ResUtil.getS(R.string.netQuestion_needTestNet),
                            ResUtil.getS(R.string.retest_netDelay), {
                                // A retest clears the cached IP and usable-line lists, then
                                // subscribes again from the start.
                                Cache.remove("UserIpList_Key")
                                Cache.remove("UsableIdc_Key")
                                autoTestNetwork()
                            })
                    }
                    3 -> {//开始选择最优线路
                        uploadSpeedList(true)
                    }
                }
            }
        }, true)
    }

    /**
     * 上传线路延迟
     * @param isAuto Boolean
     */
    fun uploadSpeedList(isAuto: Boolean) {
        // The results come from TestNetworkHelper, not from the manager in testNetworkLatency.
        val usableIdcList = TestNetworkHelper.getUsableIdcList()
        // With nothing to upload, the test dialog is dismissed while it shows and the activity is
        // alive, and no request is sent.
        if (ListUtil.isEmpty(usableIdcList)) {
            if ((mTestServerDialog != null) && mTestServerDialog!!.isShowing && !mContext!!.isFinishing) {
                mTestServerDialog!!.dismiss()
            }
            return
        }
        val params = HashMap<String, String>(3)
        params["is_auto"] = if (isAuto) "1" else "0"
        // The usable lines are sent as JSON, with is_auto marking whether they came from the
        // automatic test.
        params["idc_data"] = GsonHelper.getGson().toJson(usableIdcList)
        params["param_pub"] = PartnerUtil.getPartnerParams()
        addHttpSubscribe(
            ApiUtil.bcApi.speedSet(params),
            object : CommonSubscriber<RespResult<SpeedSetRes>>() {
                override fun onNext(value: RespResult<SpeedSetRes>) {
                    // A new UploadSpeedListSubscriber is built for each reply with the same isAuto
                    // flag and this helper, and it handles the result.
                    UploadSpeedListSubscriber(isAuto, this@ConnectionHelper).onNext(value)
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    disFreeLoadingDialog()
                    if (exception != null) {
                        ToastUtil.getInstance().show(exception.message)
                    }
                }
            },
            true
        )
    }

    /**
     * 修复服务器
     * @param cId String
     * @param isRent Boolean
     */
    fun repairService(cId: String, isRent: Boolean) {
        if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false)) {
            // 仅只开启了自带网络
            TextUtils.isEmpty(SPController.getInstance().getString("key_fixed_ip", ""))
        }
        val params = HashMap<String, String>(2)
        params["c_id"] = if (TextUtils.isEmpty(cId)) "" else cId
        params["param_pub"] = PartnerUtil.getPartnerParams()

        //修复当前云机 服务器
        val loadingDialog = LoadingDialog(mContext)
        loadingDialog.setCancelable(false)
        loadingDialog.show(ResUtil.getS(R.string.tip_fixinging))
        addHttpSubscribe(mBaseApi!!.doRepairServiceConnect(
            ParamsBuild.newBuild("cid", cId).build()
        ),
            object : CommonSubscriber<RespResult<Any>>() {
                override fun onNext(value: RespResult<Any>) {
                    loadingDialog.dismiss()
                    ToastUtil.getInstance().show(value.msg)
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    loadingDialog.dismiss()
                    // A failed repair offers a restart through doTipRestart instead of showing the
                    // error.
                    doTipRestart(cId)
                }
            })
    }

    fun doTipRestart(cid: String) {
        DialogUtil.simpleDialog(
            mContext,
            ResUtil.getS(R.string.tip_fixing_error),
            {
                // Confirming the failure notice restarts the same cid.
                serverRestart(cid)
            }
        )
    }

    /**
     * 更换服务器
     * @param cId String
     */
    fun serverReplace(cId: String) {
        // An empty id shows a parameter error and sends nothing.
        if (TextUtils.isEmpty(cId)) {
            ToastUtil.getInstance().show(ResUtil.getS(R.string.server_params_err))
            return
        }
        val params = HashMap<String, String>(2)
        params["c_id"] = if (TextUtils.isEmpty(cId)) "" else cId
        // First call with confirm "0", which only returns a message to confirm. doServerReplace
        // repeats the call with confirm "1".
        params["confirm"] = "0"
        params["param_pub"] = PartnerUtil.getPartnerParams()
        addHttpSubscribe(
            ApiUtil.bcApi.serverReplace(params),
            object : CommonSubscriber<RespResult<ServerReplaceRes>>() {
                override fun onNext(value: RespResult<ServerReplaceRes>) {
                    DialogUtil.simpleDialog(
                        mContext,
                        value.msg,
                        {
                            doServerReplace(cId)
                        }
                    )
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    if (exception != null) {
                        ToastUtil.getInstance().show(exception.message)
                    }
                }
            }, true)
    }

    /**
     * 检查用户的计时版权益
     * @param timeIntervalMode String
     */
    fun checkDuration(timeIntervalMode: String?) {
        // A non-empty mode skips the duration check and always connects without duration. The
        // check runs only for an empty mode.
        if (!TextUtils.isEmpty(timeIntervalMode)) {
            noUseDurationMethod(timeIntervalMode)
        } else {
            addHttpSubscribe(
                ApiUtil.bcApi.durationCheck(
                    mProductCode ?: "",
                    if ("a" == ServiceData.styleType) "1" else "2"
                ),
                object : CommonSubscriber<RespResult<DurationCheckRes>>() {
                    override fun onNext(value: RespResult<DurationCheckRes>) {
                        if (mBaseView != null) {
                            mBaseView!!.hidePromptDialog()
                        }
                        if (value.get() != null) {
                            doCheckDurationTipDialog(
                                value.get(),
                                value.msg, timeIntervalMode
                            )
                        }
                    }

                    override fun handHttpExceptionResponse(exception: CommonHttException?) {
                        super.handHttpExceptionResponse(exception)
                        disFreeLoadingDialog()
                        if (mBaseView != null) {
                            mBaseView!!.hidePromptDialog()
                        }
                        if (exception != null) {
                            ToastUtil.getInstance().show(exception.message)
                        }
                    }
                }, true)
        }
    }

    /**
     * 执行选择排队
     * @param mDurationCheckRes DurationCheckRes?
     * @param hint String
     */
    fun doCheckDurationTipDialog(
        mDurationCheckRes: DurationCheckRes?,
        hint: String,
        timeIntervalMode: String?
    ) {

        // A null result is ignored. op_type 1 connects without duration, 2 connects in duration
        // mode, and 3 opens the recharge flow through refreshUserInfo.
        mDurationCheckRes?.let {
            if (it.op_type == 1) {
                noUseDurationMethod(timeIntervalMode)
            } else if (it.op_type == 2) {//判断是否已经启用免排队权益
                mIsUseDuration = true
                // With free queueing, the duration flag follows pay_duration and is_free is "0".
                // Otherwise the duration flag is "1" and is_free follows free_duration. For
                // example, free_duration 30 without free queueing gives "1" and "1".
                if (Tool.AVOID_IS_QUEUE) {
                    // When reached through checkDuration, the mode is always empty here, so
                    // time_slot_in is "0".
                    connectServerInfo(
                        mCid!!, if (TextUtils.isEmpty(timeIntervalMode)) "0" else "1",
                        if (mIsRent) "1" else "0",
                        if (it.pay_duration > 0) "1" else "0",
                        "0"
                    )
                } else {
                    connectServerInfo(
                        mCid!!, if (TextUtils.isEmpty(timeIntervalMode)) "0" else "1",
                        if (mIsRent) "1" else "0",
                        "1",
                        if (it.free_duration > 0) "1" else "0"
                    )
                }
            } else if (it.op_type == 3) {
                refreshUserInfo(hint)
            }
        }
    }

    /**
     * 不需要计时模式的方法
     * @param timeIntervalMode String
     */
    private fun noUseDurationMethod(timeIntervalMode: String?) {
        mIsUseDuration = false
        // Both duration and free flags are sent as "0". A mode such as "true" gives time_slot_in
        // "1".
        connectServerInfo(
            mCid!!,
            if (TextUtils.isEmpty(timeIntervalMode)) "0" else "1", if (mIsRent) "1" else "0", "0", "0"
        )
    }

    /**
     * 服务器重新排队
     * @param cid String
     */
    fun serverRestart(cid: String) {
        addHttpSubscribe(ApiUtil.bcApi.serverRestart(cid, PartnerUtil.getPartnerParams()),
            object : CommonSubscriber<RespResult<ServerRestart>>() {
                override fun onNext(value: RespResult<ServerRestart>) {
                    if (!value.isEmpty) {
                        // A successful restart tells the host to refresh with isRestart true. An
                        // empty reply changes nothing.
                        mConnectStatus!!.refreshStatus(false, true)
                        ToastUtil.getInstance().show(value.msg)
                    }
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    if (exception != null) {
                        ToastUtil.getInstance().show(exception.message)
                    }
                }
            }, true)
    }

    /**
     * 执行更换服务器
     * @param cId String
     */
    private fun doServerReplace(cId: String) {
        if (mBaseView != null) {
            mBaseView!!.hidePromptDialog()
        }
        val params = HashMap<String, String>(2)
        params["c_id"] = if (TextUtils.isEmpty(cId)) "" else cId
        // Second step of a replace, with confirm "1", after the user accepted the first message.
        params["confirm"] = "1"
        params["param_pub"] = PartnerUtil.getPartnerParams()
        addHttpSubscribe(
            ApiUtil.bcApi.serverReplace(params),
            object : CommonSubscriber<RespResult<ServerReplaceRes>>() {
                override fun onNext(value: RespResult<ServerReplaceRes>) {
                    ToastUtil.getInstance().show(value.msg)
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    if (exception != null) {
                        ToastUtil.getInstance().show(exception.message)
                    }
                }
            }, true
        )
    }

    /**
     * 切换服务器
     * @param type String
     */
    fun severSwitch(type: String) {
        val params = HashMap<String, String>(3)
        // Uses the stored c_id, so a connect-info reply must have arrived first. Until then an
        // empty id is sent.
        params["c_id"] = if (TextUtils.isEmpty(mCid)) "" else mCid!!
        params["type"] = type
        params["param_pub"] = PartnerUtil.getPartnerParams()
        addHttpSubscribe(
            ApiUtil.bcApi.severSwitch(params),
            object : CommonSubscriber<RespResult<ServerSwitchRes>>() {
                override fun onNext(value: RespResult<ServerSwitchRes>) {
                    ToastUtil.getInstance().show(value.msg)
                }

                override fun handHttpExceptionResponse(exception: CommonHttException?) {
                    super.handHttpExceptionResponse(exception)
                    if (exception != null) {
                        ToastUtil.getInstance().show(exception.message)
                    }
                }
            }
        )
    }

    /**
     * rx订阅处理
     * @param observable Observable<T>
     * @param commonSubscriber CommonSubscriber<T>
     * @param showLoading Boolean
     */
    private fun <T> addCommonSubscribe(
        observable: Observable<T>,
        commonSubscriber: CommonSubscriber<T>,
        showLoading: Boolean = false
    ) {
        // The loading prompt and subscriber setup happen before the null check, so a prompt can
        // appear even when the request is dropped.
        resetHttpSet(showLoading, commonSubscriber, "")
        if (mCompositeDisposable == null) {
            return
        }
        // Only the scheduler helper is applied, so the subscriber gets the observable's values as
        // they are, with no Response unwrapping.
        mCompositeDisposable!!.add(
            observable.compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(commonSubscriber)
        )
    }

    /**
     * http订阅处理
     * @param observable Observable<Response<T>>
     * @param commonSubscriber CommonSubscriber<RespResult<T>>
     */
    private fun <T> addHttpSubscribe(
        observable: Observable<Response<T>>,
        commonSubscriber: CommonSubscriber<RespResult<T>>,
        showLoading: Boolean = false, hintText: String? = ""
    ) {
        resetHttpSet(showLoading, commonSubscriber, hintText)
        if (mCompositeDisposable == null) {
            return
        }
        // handleHttpResult is given the subscriber and turns Response<T> into RespResult<T>, so
        // success and error both arrive through CommonSubscriber's callbacks.
        mCompositeDisposable!!.add(
            observable
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleHttpResult(commonSubscriber))
                .subscribeWith(commonSubscriber)
        )
    }

    /**
     * 加密接口的http订阅处理
     * @param observable Observable<BaseEncryptData>
     * @param commonSubscriber CommonSubscriber<RespResult<T>>
     * @param encryptType 解密类型
     */
    private fun <T> addHttpSubscribe(
        observable: Observable<BaseEncryptData>,
        commonSubscriber: CommonSubscriber<RespResult<T>>,
        encryptType: String,
        showLoading: Boolean = false
    ) {
        resetHttpSet(showLoading, commonSubscriber, "")
        if (mCompositeDisposable == null) {
            return
        }
        // Same as the plain HTTP overload, except decryptHttpResult turns BaseEncryptData into
        // RespResult<T> using the named encrypt type.
        mCompositeDisposable!!.add(
            observable
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.decryptHttpResult(encryptType, commonSubscriber))
                .subscribeWith(commonSubscriber)
        )
    }



    /**
     * 重置http状态
     * @param showLoading Boolean
     * @param commonSubscriber CommonSubscriber<*>
     */
    fun resetHttpSet(showLoading: Boolean, commonSubscriber: CommonSubscriber<*>, hintText: String? = "") {
        // The prompt is shown only when requested. The view is always attached, so the subscriber
        // can hide a prompt shown by an earlier request.
        if (showLoading) {
            if (mBaseView != null) {
                mBaseView!!.showPromptDialog(hintText)
            }
        }
        commonSubscriber.setBaseView(mBaseView)
    }

    fun onDestroy() {
        if (mCompositeDisposable != null) {
            // The container is disposed but not set to null. Later subscriptions are still added
            // and, as RxJava does for a disposed CompositeDisposable, disposed at once, until init
            // makes a new one.
            mCompositeDisposable!!.dispose()
        }
        // The companion's free-queue dialog is shared, so this dismisses it for every instance.
        if (mFreeQueueLoadingDialog != null) {
            mFreeQueueLoadingDialog!!.dismiss()
            mFreeQueueLoadingDialog = null
        }
    }

    /**
     * 是否能够继续连接云机
     * @return Boolean
     */
    fun connectValid(): Boolean {
        // True as soon as init has been given an activity. Nothing here checks whether that
        // activity is finishing.
        return mContext != null
    }

    fun disFreeLoadingDialog() {

    }

    fun setSkipConfirmDialog(skipConfirmDialog: Boolean) {
        mSkipConfirmDialog = skipConfirmDialog
    }

    /**
     * The host implements this. refreshStatus gets (true,false) after a release, (false,false)
     * after a confirmed connect and (false,true) after a restart. isConnecting lets line tests and
     * the overtime check be skipped.
     */
    interface ConnectStatus {
        //刷新云机状态  unConnect：关闭连接  isRestart：重新排队
        fun refreshStatus(unConnect: Boolean, isRestart: Boolean)

        //刷新套餐信息
        fun refreshServiceInfo()

        //当前状态是否为连接中
        fun isConnecting(): Boolean

    }

    /**
     * 展示取消排队弹框
     * @param context Context?
     */
    fun showConfirmationCancelQueueBox(context: Context?) {
        // A null context shows nothing. The left button closes the dialog and any prompt and keeps
        // the queue.
        if (null != context) {
            val dialog = HintDialog(context)
            dialog.setTitle(ResUtil.getS(R.string.is_cancel_queue))
            dialog.setTitleVisiable(true)
            dialog.setHint(ResUtil.getS(R.string.cancel_queue_hint))
            dialog.setBtnName(ResUtil.getS(R.string.continue_queue), ResUtil.getS(R.string.ok))
            dialog.setOnHintBtnClickedListener(object : HintDialog.OnHintBtnClickedListener {
                override fun onHintBtnClicked(which: Int) {
                    when (which) {
                        1 -> {
                            dialog.dismiss()
                            mBaseView?.hidePromptDialog()
                        }
                        2 -> {
                            val loadingDialog = LoadingDialog(context)
                            loadingDialog.setCancelable(false)
                            loadingDialog.show()
                            // The rental flag for the cancel comes from SPUtils key
                            // "key_queue_is_rent_number", not from mIsRent.
                            if (mConnectApi != null) {
                                mConnectApi!!.doCancelQueue(
                                    null, SPUtils.get(
                                        "key_queue_is_rent_number", false
                                    ) as Boolean,
                                    object : OnCancelQueListener {
                                        override fun onSuccess(message: String?) = onCancelQueue(true, message)
                                        override fun onFail(needRedirectLogin: Boolean, msg: String?) = onCancelQueue(false, msg)
                                        fun onCancelQueue(isSuccess: Boolean, msg: String?) {
                                            loadingDialog.dismiss()
                                            // On success the dialog, the floating view and any
                                            // prompt are closed. On failure only a toast is shown
                                            // and the dialog stays open for another try.
                                            if (isSuccess) {
                                                dialog.dismiss()
                                                QueueFloatingProxy.getInstance().dismissFloating(true)
                                                mBaseView?.hidePromptDialog()
                                            } else {
                                                ToastUtil.getInstance().show(msg)
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            })
            dialog.show()
        }
    }

    /**
     * 查询用户信息 拿到用户类型
     */
    fun loadUserInfo() {
        val loadingDialog = LoadingDialog(mContext)
        loadingDialog.show()
        LoginMode.getUserInfo(
            mContext,
            SPUtils.get("UserPhoneNum", ""),
            SPUtils.get("UserPsw", "")
        ) { loginStatus, errMsg ->
            loadingDialog.dismiss()
            // Status 2 with authority cancels the queue and reconnects with free queueing. Status
            // 2 without authority does nothing more. Other statuses show the error text.
            if (loginStatus == 2) {
                if (UserInfoCache.isHaveAuthority()) {
                    openFreeQueue(true)
                }
            } else {
                ToastUtil.getInstance().show("查询用户信息接口报错：$errMsg")
            }
        }
    }

    /**
     * 开启免排队
     * @param cancelQueue Boolean
     */
    fun openFreeQueue(cancelQueue: Boolean) {
        // The flag is set before cancelQueue, so the reconnect after a successful cancel confirms
        // without the dialog and takes the pay_duration branch of the duration check. False clears
        // the flag and reconnects at once.
        if (cancelQueue) {
            Tool.AVOID_IS_QUEUE = true
            cancelQueue()
        } else {
            Tool.AVOID_IS_QUEUE = false
            connectOne(mIsRent, mShowOverNight, mServiceUnConnect)

        }
    }
}
