/*
 * Builds a stream launch description from a server-connection response and starts the stream once
 * an expand-module load reports back. onExpandLoad copies ports, the session key and device
 * details from the response's server_info into a GStreamApp. It then picks the game account data
 * to attach, based on the product's start mode and on whether this is a first send, a reconnect
 * after the service dropped, or a restart of the same product. If the session fields and ports
 * pass validation, it notifies the gateway, builds a ConfigInfo, dismisses the shared queue
 * loading dialog and either hands the description to the relay room or launches
 * GameStreamActivity; otherwise it shows a toast.
 */
package com.fenreren.cloud.api.connection

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.evvovia.base.components.AppInfo
import com.lornelia.base.db.SPController
import com.lornelia.base.util.GsonHelper
import com.lornelia.dlbaselib.util.EncryptUtil
import com.lornelia.dlbaselib.util.GsonUtil
import com.evvovia.games.communication.dlstream.rstp.io.data.MultiRoomBean
import com.lornelia.gamestream.core.bean.ConfigInfo
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.evvovia.gamestream.core.bean.ThirdPartyGame
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.utils.ConnectivityHelper
import com.evvovia.gamestream.core.utils.GSLog
import com.lanvivia.voicemodel.utils.SocialBridge
import com.fenreren.cloud.App
import com.fenreren.cloud.R
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil
import com.fenreren.cloud.app.serviceinfo.ConnectUtil
import com.fenreren.cloud.bean.ExpandArchiveBean
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.constants.ServiceData
import com.fenreren.cloud.data.io.connection.ServerConnectionRes
import com.fenreren.cloud.data.io.user.DLUserManager
import com.fenreren.cloud.log.LogUtil
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.ApiUtil
import com.fenreren.cloud.util.ApkInfoUtil
import com.fenreren.cloud.util.Cache
import com.fenreren.cloud.util.Constant
import com.fenreren.cloud.util.ExpandStartUpUtil
import com.fenreren.cloud.util.PartnerUtil
import com.fenreren.cloud.util.RxUtil
import com.fenreren.cloud.util.SPListUtil
import com.fenreren.cloud.util.SPUtils
import com.fenreren.cloud.util.StringUtil
import com.fenreren.cloud.util.Tool
import com.fenreren.cloud.util.UserInfoCache

/**
 * The constructor flags steer the account logic: isFirstSendFastData and serviceUnconnect admit
 * the full account branch, serviceUnconnect also marks the launch as a first login, and
 * useDuration sets the initial useMode.
 */
class EntrySteamDesktopListener(
    private val connInfo: RespResult<ServerConnectionRes>,
    private val context: Context,
    private val isFirstSendFastData: Boolean,
    private val serviceUnconnect: Boolean,
    private val useDuration: Boolean
) : ExpandStartUpUtil.OnExpandModuleLoadListener {
    /**
     * archiveBean may be null; it is only passed on to ConnectUtil.getExpandList, and only when a
     * game account bean exists.
     */
    override fun onExpandLoad(archiveBean: ExpandArchiveBean?) {
        val currentProductCode = connInfo.get()?.server_info?.productCode
        // These two preference writes happen before the null check below, so they run even when
        // the response carries no server info.
        SPUtils.put("my_current_product_code", currentProductCode)
        SPUtils.put("KEY_FLOATING_C_ID", connInfo.get()?.c_id.toString())

        // Without server_info there is nothing to connect to: the queue loading dialog is
        // dismissed if it is showing, and nothing is launched or toasted.
        if (connInfo.get() == null || connInfo.get()!!.server_info == null) {
            val loadingDialog = ConnectionHelper.mFreeQueueLoadingDialog
            if (loadingDialog != null && loadingDialog.isShowing) {
                ConnectionHelper.mFreeQueueLoadingDialog?.dismiss()
            }
            return
        }

        val server_info = connInfo.get()!!.server_info
        SPUtils.put(context, "connectServiceIpKey", server_info!!.realip)
        val appInfo = GStreamApp()

        // Touch mode and sensor key config are looked up per product; a null productCode is passed
        // as an empty string.
        appInfo.touchMode =
            AccountAssistantUtil.getGameTouchMode(
                server_info.productCode ?: ""
            )
        appInfo.sensorConfigBean =
            AccountAssistantUtil.getKeyConfigSensor(context, server_info.productCode ?: "")
        // Optional ports are copied only when present, so GStreamApp keeps its own default for any
        // port the server omitted.
        if (server_info.tcpvideoport != null)
            appInfo.tcpvideoport = server_info.tcpvideoport

        server_info.tcpvideoport?.let {
            LogUtil.d("tcp视频端口:" + server_info.tcpvideoport)
        }
        appInfo.orderId = connInfo.get()!!.pay_code
        appInfo.host = server_info.realip
        appInfo.innerip = server_info.innerip
        if (server_info.centport != null)
            appInfo.controlPort = server_info.centport
        if (server_info.videoport != null)
            appInfo.videoPort = server_info.videoport
        if (server_info.audioport != null)
            appInfo.audioPort = server_info.audioport
        appInfo.sessionKey = server_info.session_key
        appInfo.abPage = ServiceData.styleType
        appInfo.cid = "" + connInfo.get()?.c_id
        appInfo.setcType("0")
        if (server_info.speedport != null)
            appInfo.testNetDelayPort = server_info.speedport
        appInfo.useTip = connInfo.get()?.msg
        appInfo.productType = 0
        if (server_info.cursorport != null)
            appInfo.mousePort = server_info.cursorport
        if (server_info.toolport != null)
            appInfo.toolPort = server_info.toolport
        // httpcentport is applied twice: once to its own field and once to controlPort, overriding
        // centport. For example, centport 5000 with httpcentport 8080 gives controlPort 8080.
        if (server_info.httpcentport != null)
            appInfo.httpcentport = server_info.httpcentport
        if (server_info.httpcentport != null)
            appInfo.controlPort = server_info.httpcentport
        appInfo.deviceName = Build.MODEL
        appInfo.platformVersion = "android " + Build.VERSION.RELEASE
        appInfo.appVersion = ApkInfoUtil.getVersion(context, App.getInstance().getPackageName())
        appInfo.netType = ConnectivityHelper.getNetworkType()
        StringUtil.isEmpty(server_info.productCode)
        appInfo.productCode = server_info.productCode
        // The IDC id is saved per product under "key_idc_id_" plus the product code; if idc_info
        // is absent, whatever appInfo.serverIdcId already holds is saved.
        if (connInfo.get()!!.idc_info != null) appInfo.serverIdcId =
            "" + connInfo.get()!!.idc_info?.idc_info
        if (!TextUtils.isEmpty(server_info.productCode)) {
            SPController.getInstance()
                .setStringValue("key_idc_id_" + server_info.productCode, appInfo.serverIdcId)
        }
        // A saved restart code equal to this product's code counts as a restart: it opens the full
        // account branch and sets first login, and it is removed after a successful launch.
        val mCurrentRestartProductCode = SPUtils.get(
            "sp_restart_product_code",
            ""
        ) as String
        val startMode =
            AccountAssistantUtil.getStartMode(server_info.productCode)
        appInfo.startMode = startMode
        appInfo.desktopBg =
            AccountAssistantUtil.getDesktopBg(server_info.productCode)
        AccountAssistantUtil.isAccountAssistantOpen =
            SPUtils.get(context, "key_account_assistant_is_open", true) as Boolean
        GSLog.info("account send startmode = $startMode")
        var bean: GameAccountInfo? = AccountAssistantUtil.getSelectedGameThroughProduct(
            context, server_info.productCode
        )

        // Start modes other than -1 and 0 use the single game returned by
        // ConnectionHelper.setSingleGame; the expand list is attached only when that returns a
        // bean.
        if (startMode != -1 && startMode != 0) {
            bean = ConnectionHelper.setSingleGame(bean, connInfo, appInfo)
            if (bean != null) {
                bean.expand_list = ConnectUtil.getExpandList(
                    context, archiveBean,
                    connInfo.get()!!.product_code
                )
            }
        } else if (!TextUtils.isEmpty(server_info.productCode) && (isFirstSendFastData || serviceUnconnect || mCurrentRestartProductCode == server_info.productCode) && (bean != null || startMode == 0)) {
            // Reached for start mode -1 or 0 when the product code is set, the connection is a
            // first send, a reconnect or a restart of this product, and either a selected bean
            // exists or the mode is 0.
            val infos =
                AccountAssistantUtil.getGameAccountInfos(context)
            // In mode 0 with no selected account, the product's configured game is used instead
            // and marked as not official.
            if (bean == null && startMode == 0) {
                bean =
                    AccountAssistantUtil.getConfigGameThroughProduct(server_info.productCode)
                if (bean != null) {
                    bean.isOffical = false
                }
            }
            // When the rent info has both an account number and a password, they replace the
            // bean's credentials; the password is decrypted with EncryptUtil.decryptAES first.
            if (bean != null && connInfo.get()!!.rent_info != null && !TextUtils.isEmpty(
                    connInfo.get()!!.rent_info!!.g_account_num
                ) && !TextUtils.isEmpty(connInfo.get()!!.rent_info!!.g_account_pwd)
            ) {
                bean!!.gaccount = connInfo.get()!!.rent_info!!.g_account_num
                bean!!.gpasswd = (EncryptUtil.decryptAES(
                    connInfo.get()!!.rent_info!!.g_account_pwd,
                    "type_offical_account_secret"
                ))
            }
            if (bean != null) {
                bean!!.expand_list = ConnectUtil.getExpandList(
                    context,
                    archiveBean,
                    connInfo.get()!!.product_code
                )
            }

            GSLog.info(
                "account startmode = " + startMode + " ,send info0 = " + (bean != null)
            )
            GSLog.info(
                "account startmode = " + startMode + " ,send infos0 = " + (infos?.size ?: 0)
            )
            appInfo.gameAccountInfo = bean
            appInfo.gameAccountInfos = infos
            // The flag is 1 only when the user turned the assistant off and no usable credentials
            // exist. That means the bean is missing or lacks an account or password, and the saved
            // list is null, empty, or holds one entry with both fields empty. Any credential found
            // gives 0.
            appInfo.setIsGAssistantOpen(
                if (!AccountAssistantUtil.isAccountAssistantOpen && (bean == null || TextUtils.isEmpty(bean!!.gaccount) || TextUtils.isEmpty(
                        bean!!.gpasswd
                    )) && (infos == null || infos.size == 0 || (infos.size <= 1 && TextUtils.isEmpty(
                        infos[0].gaccount
                    ) && TextUtils.isEmpty(infos[0].gpasswd)))
                ) 1 else 0
            )
        } else {
            // Fallback for all other cases: only the saved account list is sent, with no single
            // gameAccountInfo. The flag is 1 only when the assistant is off and the list is null
            // or empty.
            val infos =
                AccountAssistantUtil.getGameAccountInfos(context)
            GSLog.info(
                ("account startmode = " + startMode + " , send infos = "
                        + (infos?.size ?: 0))
            )
            appInfo.gameAccountInfos = infos
            appInfo.setIsGAssistantOpen(
                if (!AccountAssistantUtil.isAccountAssistantOpen && (infos == null || (infos.size <= 0))) 1 else 0
            )
        }
        // Host and control port are saved as the defaults for manual address input.
        SPController.getInstance()
            .setStringValue("key_default_input_ip_address", appInfo.host)
        SPController.getInstance().setIntValue("key_default_input_port", appInfo.controlPort)
        if (UserInfoCache.getUserType() == "visitor") {
            appInfo.setTourists("1")
        } else {
            appInfo.setTourists("0")
        }
        // "Test" stays as the user name only for visitors. Logged-in users get their cached name
        // or, when no cached info exists, the saved phone number.
        appInfo.userName = "Test"
        // useMode starts from useDuration and is forced to 1 when deduct_type is 5, whatever the
        // flag says.
        appInfo.useMode = if (useDuration) 1 else 0
        if (connInfo.get()!!.deduct_type != null) {
            val deductType = connInfo.get()!!.deduct_type
            if (deductType != null && deductType == 5) {
                appInfo.useMode = 1
            }
        }
        appInfo.pubPrams = PartnerUtil.getPartnerParams()
        if (UserInfoCache.getUserType() != "visitor") {
            val userInfo = Cache.getUserInfo()
            if (userInfo != null) {
                appInfo.userName = userInfo.uname
                appInfo.nickName = userInfo.nickname
                // A missing or non-numeric vipGrade gives VIP level 0.
                appInfo.setVIPLevel(userInfo.vipGrade?.toIntOrNull() ?: 0)
                appInfo.setIsVIP(userInfo.preSell)
            } else {
                appInfo.userName = SPUtils.get(context, "UserPhoneNum", "").toString()
            }
        }

        // A launch needs a c_id, host and session key, and none of the control, video or audio
        // ports may be 0; a null port passes the check.
        if (!TextUtils.isEmpty("" + connInfo.get()!!.c_id) && !TextUtils.isEmpty(
                connInfo.get()!!
                    .server_info!!.realip
            )
            && !TextUtils.isEmpty(
                connInfo.get()!!
                    .server_info!!.session_key
            )
            && ((connInfo.get()!!.server_info!!.centport == null // 只要有一个端口为0，就直接返回提示信息
                    || connInfo.get()!!.server_info!!.centport != 0)
                    && (connInfo.get()!!.server_info!!.videoport == null
                    || connInfo.get()!!.server_info!!.videoport != 0)
                    && (connInfo.get()!!.server_info!!.audioport == null
                    || connInfo.get()!!.server_info!!.audioport != 0))
        ) {

            if (SPController.getInstance().getBooleanValue("key_use_fixed_ip", false) && !TextUtils.isEmpty(
                    SPController.getInstance().getString("key_fixed_ip", "")
                )
            ) {

            }

            appInfo.wssToken = DLUserManager.getInstance().userToken
            // Loading screen data and game teaching URLs and title are looked up from local caches
            // by product code.
            appInfo.loadingBean = SPListUtil.getLoadingBean(
                server_info.productCode
            )
            appInfo.gameTeachUrls = Cache.getGameTeach(
                server_info.productCode
            )
            appInfo.gameTeachTitle = Cache.getGamTeachTitle(
                server_info.productCode
            )
            // First login is 1 on a reconnect after the service dropped or a restart of the same
            // product, and 0 otherwise; isFirstSendFastData alone does not set it.
            appInfo.setFirstLogin((if (serviceUnconnect || mCurrentRestartProductCode == server_info.productCode) 1 else 0).toByte())
            // The gateway is told about the connection with the product code, "2" and the inner
            // ip. The result is ignored and the launch below does not wait for it.
            RxUtil.addHttpSubscribe(
                ApiUtil.gatewayApi.submitConnect(
                    server_info.productCode ?: "",
                    "2",
                    connInfo.get()?.server_info?.innerip ?: ""
                ), object : CommonSubscriber<RespResult<Any>>() {
                    override fun onNext(result: RespResult<Any>) {}
                }
            )

            // The flag argument is 1 when the branches above chose a game account bean and 0
            // otherwise; the archive id is looked up per product.
            val configInfo = ConfigInfo(
                PartnerUtil.getPartnerPartnerId(),
                PartnerUtil.getPartnerAppkey(),
                PartnerUtil.getChannelId(),
                appInfo.userName,
                "beta_1.5.0",
                UserInfoCache.getUserVIP(),
                server_info.productCode,
                if (bean == null) 0 else 1,
                AccountAssistantUtil.getGameArchiveId(
                    server_info.productCode
                )
            )
            // A third-party game config, keyed by the user name, is attached only when the bean
            // has an app_key.
            if (bean != null && !TextUtils.isEmpty(bean.app_key)) {
                val thirdPartyGame = ThirdPartyGame(
                    bean.app_key,
                    ThirdPartyGame.GameConfig(appInfo.userName)
                )
                configInfo.thirdPartyGame = (thirdPartyGame)

                GSLog.info("gameAccountInfo: " + bean.app_key)
            }
            appInfo.configInfo = configInfo
            GSLog.info("vkvkvk account datadd : " + GsonUtil.ToJsonString(configInfo))



            GSLog.info("-entrySteamDesktop-> appInfo : productCode=" + appInfo.productCode + ", host=" + appInfo.host)
            // The queue loading dialog is dismissed before handing off, so it does not stay over
            // the stream screen.
            val loadingDialog = ConnectionHelper.mFreeQueueLoadingDialog
            if (loadingDialog != null && loadingDialog.isShowing) {
                ConnectionHelper.mFreeQueueLoadingDialog?.dismiss()
            }

            // The whole app description is serialized to JSON and given to SocialBridge whether or
            // not the room is relayed.
            SocialBridge.getInstance().setServerExtra(GsonUtil.ToJsonString(appInfo), true)

            // In a relay room the description goes to ConnectUtil.handleRelay, and
            // GameStreamActivity is not launched from here.
            if (SocialBridge.getInstance().relayRoom()) {
                ConnectUtil.handleRelay(appInfo, MultiRoomBean(), true)
            } else {

                // For a Steam Deck product with the steam-11 option enabled, start mode 11
                // replaces the earlier mode. The account becomes the product's assistant account,
                // or a new GameAccountInfo, with steam arguments attached. configInfo was built
                // earlier and keeps its earlier account flag.
                if (AccountAssistantUtil.isSteamDeck(appInfo.productCode) && AccountAssistantUtil.getStartModeSteam11(
                        appInfo.productCode
                    )
                ) {
                    appInfo.startMode = 11
                    appInfo.gameAccountInfo =
                        AccountAssistantUtil.getAccountAssistant(appInfo.productCode)

                    if (appInfo.gameAccountInfo == null) {
                        appInfo.gameAccountInfo = GameAccountInfo()
                    }
                    if (appInfo.gameAccountInfo != null) {
                        appInfo.gameAccountInfo.isOffical = false
                        appInfo.gameAccountInfo.startmode = 11
                        appInfo.gameAccountInfo.steamArgs =
                            AccountAssistantUtil.getSteamArgs(appInfo.productCode)
                        appInfo.gameAccountInfo.steamGameArgs =
                            AccountAssistantUtil.getSteamGameArgs(appInfo.productCode)
                    }
                }
                GameStreamActivity.launchForGameStreamActivity(context, appInfo)

            }

            // This bookkeeping runs after both relay and direct launches: the queue flag is
            // cleared, the restart marker removed, the host saved with the product code as key,
            // and a data refresh requested.
            Tool.AVOID_IS_QUEUE = false
            if (!TextUtils.isEmpty(mCurrentRestartProductCode)) SPUtils.remove(
                AppInfo.getContext(),
                "sp_restart_product_code"
            )
            //保存用户默认上次连接的ip
            if (!TextUtils.isEmpty(server_info.productCode)) SPController.getInstance()
                .setStringValue(server_info.productCode, appInfo.host)
            Constant.NeedRefreshOfenData = true
        } else {
            // op_status 3 gets a specific busy message; any other validation failure shows the
            // generic server error string.
            if (server_info.op_status != null && server_info.op_status == 3) {
                Toast.makeText(context, "游戏繁忙中，预计需要3分钟，请您耐心等待", Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(context, context.getString(R.string.server_err), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
