/*
 * Wraps Steam account calls to the backend, the Steam sign-in flow and a few Steam display
 * helpers. Bind, unbind and account-info requests go through RxUtil.addHttpSubscribe with a
 * CommonSubscriber, and each result is passed to an OnSteamListener through success or error. The
 * account info is cached with SPUtils under KEY_STEAM_ACCOUNT, and isSteamDeck reads that cache.
 * Sign-in first fetches proxy info and stores it under KEY_STEAM_PROXY, then opens WebViewActivity
 * on the OpenID page whether or not that fetch succeeded. Below Android 9, sign-in shows a hint
 * instead.
 */
package com.fenreren.cloud.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.evvovia.base.components.AppInfo
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.utils.ToastUtil
import com.lanvivia.voicemodel.utils.ScreenUtil
import com.lanvivia.voicemodel.widget.dialog.AlertDialog
import com.fenreren.cloud.R
import com.fenreren.cloud.app.accountassistant.util.AccountAssistantUtil
import com.fenreren.cloud.app.webview.WebViewActivity
import com.fenreren.cloud.bean.SteamAccountInfo
import com.fenreren.cloud.bean.SteamProxyInfo
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.data.io.CommonErrRes
import com.fenreren.cloud.net.response.RespResult
import kotlin.jvm.JvmStatic

object SteamUtils {

    /**
     * This host appears as both openid.realm and the return_to host in PAGE_LOGIN_STEAM, so the
     * two values always match.
     */
    const val REALM_NAME = "realm.example"

    const val PAGE_LOGIN_STEAM = "https://steamcommunity.com/openid/login?openid.claimed_id=http://specs.openid.net/auth/2.0/identifier_select" +
            "&openid.identity=http://specs.openid.net/auth/2.0/identifier_select" +
            "&openid.mode=checkid_setup" +
            "&openid.ns=http://specs.openid.net/auth/2.0" +
            "&openid.realm=https://${REALM_NAME}&openid.return_to=https://$REALM_NAME/signin/"

    //steam启动模式 key
    const val KEY_START_MODE_STEAM_11 = "key_start_mode_steam11"
    //steam账号信息 key
    const val KEY_STEAM_ACCOUNT = "key_steam_account"
    //steam代理信息 key
    const val KEY_STEAM_PROXY = "key_steam_proxy"

    /**
     * 绑定Steam平台账号
     */
    @JvmStatic
    fun bindSteamAccount(steamId: String?, steamListener: OnSteamListener<Any>) {
        // A null or empty steamId is sent as "", so the API always receives a non-null string. The
        // cache is not updated here.
        RxUtil.addHttpSubscribe(ApiUtil.businessCenterApi.bindSteamAccount(if (TextUtils.isEmpty(steamId)) "" else steamId), object : CommonSubscriber<RespResult<Any>>() {
            override fun onNext(respResult: RespResult<Any>) {
                steamListener.success(respResult.get())
            }

            // super runs first, so the shared subscriber's default handling happens before the
            // listener receives the code and message.
            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes)
                steamListener.error(commonErrRes.code, commonErrRes.msg)
            }

        })
    }

    /**
     * 解绑Steam平台账号
     */
    @JvmStatic
    fun unBindSteamAccount(steamListener: OnSteamListener<Any>) {
        RxUtil.addHttpSubscribe(ApiUtil.businessCenterApi.unBindSteamAccount(), object : CommonSubscriber<RespResult<Any>>() {
            override fun onNext(respResult: RespResult<Any>) {
                // Null is written under KEY_STEAM_ACCOUNT only on success and before the listener
                // is notified. If the request fails, the cached account stays in place.
                SPUtils.setObject(AppInfo.getContext(), KEY_STEAM_ACCOUNT, null)
                steamListener.success(respResult.get())
            }

            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes)
                steamListener.error(commonErrRes.code, commonErrRes.msg)
            }

        })
    }

    /**
     * 获取Steam平台的账号信息
     */
    @JvmStatic
    fun getSteamAccountInfo(steamListener: OnSteamListener<SteamAccountInfo>) {
        RxUtil.addHttpSubscribe(ApiUtil.businessCenterApi.steamAccountInfo, object : CommonSubscriber<RespResult<SteamAccountInfo>>() {
            override fun onNext(respResult: RespResult<SteamAccountInfo>) {
                // A null body and a body whose isNull() is true both mean "no account". In either
                // case the cache is cleared and the listener gets success(null), not an error.
                if (respResult.get() == null || respResult.get().isNull()) {
                    SPUtils.setObject(AppInfo.getContext(), KEY_STEAM_ACCOUNT, null)
                    steamListener.success(null)
                    return
                }
                // The account is cached before success is called, so isSteamDeck can find it
                // during and after the callback.
                SPUtils.setObject(AppInfo.getContext(), KEY_STEAM_ACCOUNT, respResult.get())
                steamListener.success(respResult.get())
            }

            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes)
                steamListener.error(commonErrRes.code, commonErrRes.msg)
            }

        })
    }


    /**
     *  steam授权接口
     */
    @JvmStatic
    fun steamAuthLogin(context: Context?, steamListener: OnSteamListener<Any>) {
        // Below API 28 no request is made and the listener is never called. Only the dialog or
        // toast appears.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            showSteamHintDialog(context)
            return
        }
        RxUtil.addHttpSubscribe(ApiUtil.businessCenterApi.steamProxyInfo, object : CommonSubscriber<RespResult<SteamProxyInfo>>() {
            override fun onNext(respResult: RespResult<SteamProxyInfo>) {
                // The context may be null. The page launch then falls back to
                // AppInfo.getContext().
                SPUtils.setObject(context, KEY_STEAM_PROXY, respResult.get())
                WebViewActivity.startSteamAuthActivity(
                    context ?: AppInfo.getContext(), "", PAGE_LOGIN_STEAM,
                    steamListener
                )
            }

            // A failed proxy-info request does not block sign-in. The login page still opens, with
            // whatever was stored under KEY_STEAM_PROXY before.
            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes)
                WebViewActivity.startSteamAuthActivity(
                    context
                        ?: AppInfo.getContext(), "", PAGE_LOGIN_STEAM, steamListener
                )
            }

        })
    }

    /**
     *  steam授权接口
     */
    @JvmStatic
    fun steamAuthLoginAndLoadSteamAccountInfo(context: Context?, steamListener: OnSteamListener<SteamAccountInfo>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            showSteamHintDialog(context)
            return
        }
        RxUtil.addHttpSubscribe(ApiUtil.businessCenterApi.steamProxyInfo, object : CommonSubscriber<RespResult<SteamProxyInfo>>() {
            override fun onNext(respResult: RespResult<SteamProxyInfo>) {
                SPUtils.setObject(context, KEY_STEAM_PROXY, respResult.get())
                // The caller's listener is wrapped here. A successful sign-in starts
                // getSteamAccountInfo, and that result or error goes to the caller, so the caller
                // receives a SteamAccountInfo rather than the auth result.
                WebViewActivity.startSteamAuthActivity(
                    context ?: AppInfo.getContext(), "", PAGE_LOGIN_STEAM, object : OnSteamListener<Any> {
                        override fun success(o: Any?) {
                            getSteamAccountInfo(steamListener)
                        }

                        override fun error(code: Int, msg: String) {
                            steamListener.error(code, msg)
                        }
                    })
            }

            // Runs the same chain as onNext but without storing proxy info.
            override fun handleHttpExceptionResponse(commonErrRes: CommonErrRes) {
                super.handleHttpExceptionResponse(commonErrRes)
                WebViewActivity.startSteamAuthActivity(
                    context
                        ?: AppInfo.getContext(), "", PAGE_LOGIN_STEAM, object : OnSteamListener<Any> {
                        override fun success(o: Any?) {
                            getSteamAccountInfo(steamListener)
                        }

                        override fun error(code: Int, msg: String) {
                            steamListener.error(code, msg)
                        }
                    })
            }

        })
    }

    /**
     * 判断游戏是否为Steam平台游戏且已绑定Steam账号
     */
    @JvmStatic
    fun isSteamDeck(ctx: Context, productCode: String): Boolean {
        // Returns true only when AccountAssistantUtil reports "1" for the product and an account
        // object is cached. For example, "1" with no cached account gives false.
        return AccountAssistantUtil.getIsSteamDeck(productCode) == "1" && SPUtils.getObject(ctx, KEY_STEAM_ACCOUNT, SteamAccountInfo::class.java) != null
    }

    /**
     * Starts from the stored assistant for the product, or a new GameAccountInfo if none exists.
     * It then always sets productCode, official false, start mode 11 and the display name, even on
     * the stored object.
     */
    @JvmStatic
    fun getSteam11GameAccountInfo(mProductCode: String): GameAccountInfo {
        var accountAssistant = AccountAssistantUtil.getAccountAssistant(mProductCode)

        if (accountAssistant == null) {
            accountAssistant = GameAccountInfo()
        }

        accountAssistant.productCode = mProductCode
        accountAssistant.setOffical(false)
        accountAssistant.setStartmode(11)
        accountAssistant.gamename = "我的Steam平台"
        return accountAssistant
    }

    /**
     * Builds a centred 12sp "no more data" footer with 8dp of top padding and 50dp of bottom
     * padding.
     */
    fun initFootView(mContext: Context): View {
        val view = TextView(mContext)
        view.text = mContext.resources.getString(R.string.no_more_data)
        view.textSize = 12f
        view.setTextColor(mContext.resources.getColor(R.color.cl_c4c4c4))
        view.gravity = Gravity.CENTER
        view.setPadding(0, ScreenUtil.dp2px(8f), 0, ScreenUtil.dp2px(50f))
        return view
    }

    /**
     * 设置游戏第一行文字
     */
    @JvmStatic
    fun setGameName(steamStr: String?): String {
        // Null, or any name containing "steam" in any letter case, returns "". For example, "Steam
        // Deck" gives "" and "Dota" gives "Dota".
        if (steamStr == null || steamStr.contains("steam", true)) {
            return ""
        }
        return steamStr
    }


    /**
     * Android 9.0 以下版本时提示用户升级系统
     */
    fun showSteamHintDialog(context: Context?) {
        // The dialog needs a live Activity. A null, non-Activity, finishing or destroyed context
        // gets a toast instead.
        if (context is Activity && !context.isFinishing && !context.isDestroyed) {
            val dialog = AlertDialog(context)
            dialog.setContent(context.resources.getString(R.string.steam_bind_hint_title))
            dialog.setRightButton(context.resources.getString(R.string.home_ordered_sucess_ok))
            dialog.setHint(context.resources.getString(R.string.steam_bind_hint_content))
            dialog.setLeftButtonVisibility(false)
            // Only the right button is visible. Checking the activity again avoids dismissing the
            // dialog after the activity has gone.
            dialog.setmOnRightClickListener {
                if (!context.isFinishing && !context.isDestroyed) {
                    dialog.dismiss()
                }
            }
            dialog.show()
        } else {
            ToastUtil.getInstance().show("系统检测您的浏览器内核版本过低，绑定Steam平台需要安卓系统版本大于等于9.0，建议您升级安卓最新系统")
        }
    }


    /**
     * Callback for the async helpers. success may receive null when there is no account, and error
     * receives the code and message from CommonErrRes.
     */
    interface OnSteamListener<T> {
        fun success(t: T?)
        fun error(code: Int, msg: String)
    }
}
