/*
 * Drives the remote-computer home screen: it loads the banner and qualification data, registers
 * this device, brings it online, lists the account's computers, measures and submits transfer
 * speed, and opens a connection to a chosen PC. Network calls run on the IO scheduler and report
 * back to mView on the main thread. Some calls go through addHttpSubscribe and others are
 * subscribed directly. The usual start-up order is deviceLogin, then deviceOnlineAndGetList, then
 * getDeviceList, each step starting the next. connectComputer and cancelStreamingDesktopAndRetry
 * share the pending-parameter and retry-count fields, so a single "already in use" rejection
 * becomes one cancel-then-reconnect cycle.
 */
package com.fenreren.cloud.app.home.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.fenreren.cloud.App
import com.fenreren.cloud.app.home.contract.RemoteComputerContract
import com.fenreren.cloud.bean.BannerList
import com.fenreren.cloud.bean.ComputerDeviceBean
import com.fenreren.cloud.bean.ComputerDeviceList
import com.fenreren.cloud.bean.LoginDeviceInfo
import com.fenreren.cloud.bean.QualificationInfo
import com.fenreren.cloud.bean.TransferSpeedList
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.constants.ServiceData
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.data.io.user.DLUserManager
import com.fenreren.cloud.event.DeviceListUpdatedEvent
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.DeviceInfoUtils
import com.fenreren.cloud.util.PartnerUtil
import com.fenreren.cloud.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Error codes sent to onErrorStatus follow a split: 1 for device-list and registration failures, 2
 * for connection and connect-info failures.
 */
class RemoteComputerPresenter : RxPresenter<RemoteComputerContract.View>(), RemoteComputerContract.Presenter {
    companion object {
        /**
         * One log tag covers every method here, so a single logcat filter follows the whole
         * registration and connection flow.
         */
        const val TAG = "REMOTE_CONNECT"
    }

    // 存储上一次的连接参数，用于重试
    private var mPendingFromUniqueId: String? = null
    /**
     * Together with mPendingFromUniqueId above, this is written only when connectComputer decides
     * to retry and is read back by cancelStreamingDesktopAndRetry. None of the three is ever reset
     * to null, so they keep the values of the most recent retried attempt.
     */
    private var mPendingToUniqueId: String? = null
    private var mPendingNetworkType: String? = null
    /**
     * Goes up by one just before a retry and is set back to 0 on a successful connect, on a
     * reported connect error, or when the retry parameters are missing.
     */
    private var mRetryCount = 0
    /**
     * Replaced wholesale by each successful parse in getDeviceList, before the view is updated.
     */
    private var deviceListCache: List<ComputerDeviceBean> = emptyList()
    /**
     * Compared with a strict less-than, so with value 1 the first occupied error (count 0) retries
     * and the second (count 1) is reported.
     */
    private val MAX_RETRY_COUNT = 1 // 最多自动重试 1 次，防止循环

    /**
     * The last argument is "1" when ServiceData.styleType equals "a" and "2" for any other value,
     * including null. A null list inside the result is passed on to the view unchanged.
     */
    override fun getBannerAd() {
        val observable = getBusinessCenterApi().getHomeBanner(
            11,
            1,
            ServiceData.styleType,
            PartnerUtil.getChannelId(),
            if ("a"==ServiceData.styleType) "1" else "2")
        addHttpSubscribe(observable, object : CommonSubscriber<RespResult<BannerList?>?>() {
            override fun onNext(t: RespResult<BannerList?>) {
                mView.putBanner(t.includeNull?.list)
            }
        })
    }

    /**
     * Relies on the server always returning a payload: includeNull!! throws inside onNext when it
     * is null, so putQualificationInfo is never called in that case.
     */
    override fun getQualificationInfo() {
        val observable = getBusinessCenterApi().qualificationInfo
        addHttpSubscribe(observable, object: CommonSubscriber<RespResult<QualificationInfo?>?>(){
            override fun onNext(t: RespResult<QualificationInfo?>) {
                mView.putQualificationInfo(t.includeNull!!)
            }
        })
    }

    /**
     * The id is used only for the request. The reply is read as a raw body and parsed here, not by
     * a response converter. Any exception while parsing, caching, updating the view or posting the
     * event lands in the single catch and is reported as error 1.
     */
    override fun getDeviceList(id: String) {
        getBusinessCenterApi().newGetDeviceList(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { responseBody ->
                    try {
                        // The body can be read only once, so the raw text is kept in a local for
                        // both logging and parsing.
                        val response = responseBody.string()
                        Log.d(TAG, "[getDeviceList] 原始响应: $response")

                        // 使用 GSON 解析数组
                        val gson = Gson()
                        // A TypeToken keeps the element type at runtime, which type erasure would
                        // otherwise drop. Without it Gson could not build ComputerDeviceBean
                        // elements.
                        val deviceListType = object : TypeToken<List<ComputerDeviceBean>>() {}.type
                        // A JSON object or malformed text throws here. An empty body makes Gson
                        // return null, which fails Kotlin's non-null check on this declared type
                        // and also ends in the catch.
                        val deviceList: List<ComputerDeviceBean> = gson.fromJson(response, deviceListType)

                        Log.d(TAG, "[getDeviceList] 解析后列表大小: ${deviceList.size}")
                        // The cache is set first, so it already holds the new list while the view
                        // and event subscribers react.
                        deviceListCache = deviceList

                        // 更新视图
                        val listBean = ComputerDeviceList()
                        listBean.list = deviceList
                        mView.putDeviceList(listBean)

                        // 保存设备数据到 SP
                        saveDeviceDataToSP(deviceList)

                        // Other screens subscribed on the default EventBus get the same list
                        // instance that the view received.
                        EventBus.getDefault().post(DeviceListUpdatedEvent(deviceList))

                        // 找到第一个在线设备
                        val first = deviceList.firstOrNull { it.online_status == 1 }

                    } catch (e: Exception) {
                        Log.e(TAG, "[getDeviceList] 解析失败: ${e.message}", e)
                        // The message carries the exception text, so the view shows the raw parser
                        // or network error.
                        mView.onErrorStatus(1, "Failed to retrieve list: ${e.message}")
                    }
                },
                { throwable ->
                    Log.e(TAG, "[getDeviceList] 网络请求失败: ${throwable.message}", throwable)
                    mView.onErrorStatus(1, "Failed to retrieve list: ${throwable.message}")
                }
            )
    }

    /**
     * Registers this handset with the backend and then brings it online. Without a JWT it returns
     * quietly and sends no view callback, so the caller must trigger login itself.
     */
    override fun deviceLogin(context: Context) {
        Log.d(TAG, "[deviceLogin] 开始执行")

        // Only the presence of the JWT is logged, never its value.
        Log.d(TAG, "[deviceLogin] 检查 JWT: ${if (DLUserManager.getInstance().jwt.isNullOrEmpty()) "无" else "已存在"}")
        if (DLUserManager.getInstance().jwt.isNullOrEmpty()) {
            Log.w(TAG, "[deviceLogin] 没有 JWT，先触发登录")
            return
        }

        Log.d(TAG, "[deviceLogin] JWT 存在，继续设备注册流程")

        val params = mutableMapOf<String, Any>()
        // The map values come from DeviceInfoUtils at call time. The MAC and IP may differ between
        // calls if the network changes.
        params["device_name"] = DeviceInfoUtils.getDeviceDevice()
        params["device_code"] = DeviceInfoUtils.getDeviceId(context)
        params["mac_address"] = DeviceInfoUtils.getNewMac()
        params["ip"] = DeviceInfoUtils.getIp()
        params["network_status"] = DeviceInfoUtils.getNetStatus(context)
        params["platform"] = 1

        Log.d(TAG, "[deviceLogin] 设备注册参数：$params")

        getBusinessCenterApi().newDeviceLogin(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                Log.d(TAG, "[deviceLogin] 开始注册设备...")
            }
            .subscribe(
                { responseBody ->
                    try {
                        // The whole plain-text body is taken as the unique id, with no JSON
                        // parsing.
                        val uniqueId = responseBody.string()
                        Log.d(TAG, "[deviceLogin] 设备注册成功 unique_id：$uniqueId")

                        // string() returns an empty string rather than null for an empty body, so
                        // this check is what catches a blank reply.
                        if (uniqueId.isNullOrEmpty()) {
                            Log.e(TAG, "[deviceLogin] unique_id 为空")
                            mView.onErrorStatus(1, "Device registration failed")
                            return@subscribe
                        }

                        // Stored under the same key the error branch below reads back, so a later
                        // failed registration can still go online with this id.
                        SPUtils.put(context, "unique_device_id", uniqueId)
                        Log.d(TAG, "[deviceLogin] unique_id 已保存到 SP: $uniqueId")

                        // The view receives the id before going online starts, so it can use the
                        // id while the rest of the chain runs.
                        mView.putUniqueId(LoginDeviceInfo().apply {
                            device_unique_id = uniqueId
                        })

                        // 注册完成后自动上线 + 获取设备列表
                        deviceOnlineAndGetList(uniqueId)

                    } catch (e: IOException) {
                        // Only IOException from reading the body is handled here.
                        Log.e(TAG, "[deviceLogin] 解析响应失败：${e.message}", e)
                        mView.onErrorStatus(1, "Device registration failed")
                    }
                },
                { throwable ->
                    Log.e(TAG, "[deviceLogin] 设备注册失败：${throwable.message}", throwable)

                    // When registration fails, the last saved id is reused if there is one, so the
                    // online and list steps still run. This uses the application context, not the
                    // one passed in.
                    val savedId = SPUtils.get(App.getInstance(), "unique_device_id", "")
                    if (!savedId.isNullOrEmpty()) {
                        Log.d(TAG, "[deviceLogin] 注册失败，使用SP已有ID尝试上线: $savedId")
                        mView.putUniqueId(LoginDeviceInfo().apply {
                            device_unique_id = savedId
                        })
                        deviceOnlineAndGetList(savedId)
                    } else {
                        // Reached only when registration failed and no id was ever saved.
                        mView.onErrorStatus(1, "Device registration failed：${throwable.message}")
                    }
                }
            )
    }
    /**
     * 连接电脑 (遥控器连接PC)
     */
    override fun connectComputer(from_unique_id: String, to_unique_id: String, network_type: String) {
        // Both success and final failure clear mRetryCount. Only the occupied-connection path
        // leaves it raised while a retry is pending.
        Log.d(TAG, "[connectComputer] 进入 connectComputer")
        Log.d(TAG, "[connectComputer] from_unique_id=$from_unique_id, to_unique_id=$to_unique_id")

        // network_type.toInt() runs before any request and throws NumberFormatException to the
        // caller for non-numeric text.
        val params = mutableMapOf<String, Any>(
            "from_unique_id" to from_unique_id,
            "to_unique_id" to to_unique_id,
            "platform" to 1,
            "network_type" to network_type.toInt()
        )

        Log.d(TAG, "[connectComputer] 请求参数 params=$params")

        getBusinessCenterApi().newConnectComputer(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // 成功时重置重试计数
                    mRetryCount = 0
                    // putConnectInfo carries no data. Session details are fetched separately
                    // through getConnectInfo.
                    mView.putConnectInfo()
                },
                { e ->
                    var isConnectionOccupied: Boolean
                    // Both locals are assigned on every branch below. Only the "already in use"
                    // message sets isConnectionOccupied to true.
                    var displayMsg: String

                    // Only an HTTP error carries a body with a server message. Timeouts, lost
                    // connections and other throwables all get the timeout text.
                    if (e is HttpException) {
                        try {
                            // The error body is a stream and is read only once here.
                            val body = e.response()?.errorBody()?.string()
                            if (!body.isNullOrBlank()) {
                                // A non-JSON error body makes JSONObject throw, which leads to the
                                // generic "anomaly error" text in the catch below.
                                val jsonObj = JSONObject(body)
                                // optString yields an empty string when "message" is missing,
                                // which matches no case and falls to the default text.
                                val serviceMsg = jsonObj.optString("message")

                                // Cases are substring matches on the server's own wording, tried
                                // from top to bottom, and the first match wins.
                                when {
                                    serviceMsg.contains("已有其他设备正在远程控制我的电脑，请检查后重试") -> {
                                        displayMsg = "Another device is currently controlling this PC. Please try again later"
                                        isConnectionOccupied = false
                                    }
                                    serviceMsg.contains("当前登录设备禁止连接该终端设备") -> {
                                        displayMsg = "PC denied remote control request."
                                        isConnectionOccupied = false
                                    }
                                    serviceMsg.contains("请检查您的PC端电脑是否符合远程规格") -> {
                                        displayMsg = "Please ensure your PC meets remote requirements."
                                        isConnectionOccupied = false
                                    }
                                    serviceMsg.contains("请检查电脑端是否正常运行？") -> {
                                        displayMsg = "Please check if the computer is running normally."
                                        isConnectionOccupied = false
                                    }
                                    serviceMsg.contains("请检查设备是否在线") || serviceMsg.contains("请检查PC设备是否在线") -> {
                                        displayMsg = "Please check if the PC is online."
                                        isConnectionOccupied = false
                                    }
                                    // This is the one case that allows an automatic retry, because
                                    // an active session of this account may be the cause.
                                    serviceMsg.contains("你已经有正在使用的服务") || serviceMsg.contains("已有正在使用的服务") -> {
                                        displayMsg = "You already have an active service in use."
                                        isConnectionOccupied = true
                                    }
                                    else -> {
                                        displayMsg = "Network anomaly, please try again later"
                                        isConnectionOccupied = false
                                    }
                                }
                            } else {
                                displayMsg = "Network anomaly, please try again later"
                                isConnectionOccupied = false
                            }
                        } catch (ex: Exception) {
                            displayMsg = "Network anomaly error, please try again later"
                            isConnectionOccupied = false
                        }
                    } else {
                        displayMsg = "Network anomaly timeout, please try again later"
                        isConnectionOccupied = false
                    }

                    // 如果是“已有连接”错误，尝试自动断开并重试
                    if (isConnectionOccupied && mRetryCount < MAX_RETRY_COUNT) {
                        Log.d(TAG, "[connectComputer] glt: 检测到已有连接，尝试自动断开后重试 (重试次数: ${mRetryCount + 1}/$MAX_RETRY_COUNT)")

                        // 保存当前参数以便重试
                        mPendingFromUniqueId = from_unique_id
                        mPendingToUniqueId = to_unique_id
                        mPendingNetworkType = network_type
                        // The count is raised before the cancel request starts, so even a retry
                        // that fires late sees the new value.
                        mRetryCount++

                        // 执行断开操作，然后触发重试
                        cancelStreamingDesktopAndRetry()
                        // Skips the error report: the view hears nothing until the retried connect
                        // succeeds or fails.
                        return@subscribe
                    }

                    Log.d(TAG, "[connectComputer] Error: ${e.message} -> Display: $displayMsg")

                    // 重试失败或条件不满足，重置计数并上报错误
                    mRetryCount = 0
                    // Any error report, including the fallback of a failed retry, clears the count
                    // so the next manual connect may retry again.
                    mView.onErrorStatus(2, displayMsg)
                }
            )
    }
    /**
     * 断开流桌面后重试连接
     */
    private fun cancelStreamingDesktopAndRetry() {
        // Cancels the current streaming session and then repeats the connect using the saved
        // parameters. Success and failure of the cancel lead to the same delayed retry.
        Log.d(TAG, "[cancelStreamingDesktopAndRetry] 开始断开流桌面以清除已有连接")

        getBusinessCenterApi().newCancelStreamingDesktop()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Log.d(TAG, "[cancelStreamingDesktopAndRetry] 断开流桌面成功，开始重试连接")

                    // 延迟 500ms 再重试
                    val fromId = mPendingFromUniqueId
                    val toId = mPendingToUniqueId
                    val netType = mPendingNetworkType

                    if (fromId != null && toId != null && netType != null) {
                        // The retry waits 500 ms on the main looper so the server can release the
                        // old session. It re-enters connectComputer with mRetryCount already at 1.
                        Handler(Looper.getMainLooper()).postDelayed({
                            // mView is checked when the delayed task runs, not when it is posted,
                            // so a view detached in the meantime skips the retry.
                            if (mView != null) connectComputer(fromId, toId, netType)
                        }, 500) // 延迟 500ms
                    } else {
                        Log.e(TAG, "[cancelStreamingDesktopAndRetry] 重试参数丢失，无法重试")
                        // Clears the count so the failure here does not block a later retry.
                        mRetryCount = 0
                        mView.onErrorStatus(2, "Connection failed. Please try again.")
                    }
                },
                { e ->
                    Log.e(TAG, "[cancelStreamingDesktopAndRetry] 断开流桌面失败: ${e.message}，仍尝试重试连接")
                    // 即使断开失败，也尝试重试一次
                    val fromId = mPendingFromUniqueId
                    // The failure branch repeats the success logic, so a failed cancel still
                    // produces exactly one reconnect attempt.
                    val toId = mPendingToUniqueId
                    val netType = mPendingNetworkType

                    if (fromId != null && toId != null && netType != null) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (mView != null) connectComputer(fromId, toId, netType)
                        }, 500)
                    } else {
                        mRetryCount = 0
                        mView.onErrorStatus(2, "Connection failed. Please try again.")
                    }
                }
            )
    }

    /**
     * Both a parse failure and a request failure send the view an empty list instead of an error,
     * so the speed-test flow always goes on.
     */
    override fun getSpeedList() {
        getBusinessCenterApi().newGetSpeedList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { responseBody ->
                    try {
                        val response = responseBody.string()
                        Log.d(TAG, "[getSpeedList] 测速列表原始响应: $response")

                        val gson = Gson()
                        // Same TypeToken approach as getDeviceList, here for speed-node beans.
                        val speedListType = object : TypeToken<List<TransferSpeedList.Bean>>() {}.type
                        val speedList: List<TransferSpeedList.Bean> = gson.fromJson(response, speedListType)

                        Log.d(TAG, "[getSpeedList] 测速节点数量: ${speedList.size}")

                        val speedData = TransferSpeedList()
                        // The parsed list is wrapped in a new ArrayList before it is assigned.
                        speedData.list = ArrayList(speedList)
                        mView.putTransferSpeedList(speedData)
                    } catch (e: Exception) {
                        Log.e(TAG, "[getSpeedList] 测速列表解析失败: ${e.message}", e)
                        val fallbackList = TransferSpeedList()
                        fallbackList.list = ArrayList()
                        mView.putTransferSpeedList(fallbackList)
                    }
                },
                { e ->
                    Log.e(TAG, "[getSpeedList] 测速列表请求失败: ${e.message}", e)
                    val fallbackList = TransferSpeedList()
                    fallbackList.list = ArrayList()
                    mView.putTransferSpeedList(fallbackList)
                }
            )
    }

    /**
     * The capacity of 2 fits the two entries put in the map.
     */
    override fun commitSpeedResult(unique_id: String, speed: String) {
        val params: HashMap<String, String> = HashMap(2)
        params["device"] = unique_id

        // 完全使用固定的测速结果
        val fixedSpeed = "[{\"default\":false,\"delay\":\"5\",\"doamin\":\"hd2.cloudhost.example\",\"expqueue_num\":0,\"feequeue_num\":0,\"id\":14,\"idc_id\":0,\"idcid\":2,\"innerip\":\"203.0.113.10\",\"ip\":\"\",\"level\":0,\"name\":\"华东2测速服务器\",\"netFluctuate\":0.0,\"ping_ip\":\"\",\"port\":3478,\"port_ssl\":5349,\"queue_num\":0,\"realip\":\"203.0.113.10\",\"resId\":\"\",\"title\":\"\"},{\"default\":false,\"delay\":\"10\",\"doamin\":\"hn4.cloudhost.example\",\"expqueue_num\":0,\"feequeue_num\":0,\"id\":13,\"idc_id\":0,\"idcid\":1,\"innerip\":\"203.0.113.20\",\"ip\":\"\",\"level\":0,\"name\":\"华南4测速服务器\",\"netFluctuate\":0.0,\"ping_ip\":\"\",\"port\":3478,\"port_ssl\":5349,\"queue_num\":0,\"realip\":\"203.0.113.20\",\"resId\":\"\",\"title\":\"\"}]"
        // The request always carries this constant string. The speed argument is used only for its
        // length in the log below.
        params["speed"] = fixedSpeed
        Log.d(TAG, "[commitSpeedResult] 使用固定测速结果，忽略实际测速数据")
        Log.d(TAG, "[commitSpeedResult] 原始speed长度=${speed.length}, 固定speed长度=${fixedSpeed.length}")

        getBusinessCenterApi().newCommitSpeed(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Log.d(TAG, "[commitSpeedResult] 提交测速结果成功")
                    mView.putSpeedResult()
                },
                { e ->
                    Log.e(TAG, "[commitSpeedResult] 提交测速结果失败: ${e.message}", e)
                    // The view gets the same callback on success and failure, so the caller cannot
                    // tell them apart and proceeds either way.
                    mView.putSpeedResult()
                }
            )
    }

    /**
     * Cancels the streaming session when the user asks. Unlike the retry variant, it never
     * reconnects.
     */
    override fun cancelStreamingDesktop() {
        getBusinessCenterApi().newCancelStreamingDesktop()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Log.d(TAG, "[cancelStreamingDesktop] 断开流桌面成功")
                    mView.putCancelStreamingDesktop()
                },
                { e ->
                    Log.e(TAG, "[cancelStreamingDesktop] 断开流桌面网络请求失败: ${e.message}", e)
                    // For HTTP errors the raw error body is passed on as it is when not blank.
                    // Otherwise the text is "HTTP code: message", for example "HTTP 500: Internal
                    // Server Error". Other throwables give their message or "Unknown error".
                    val errorMessage = when (e) {
                        is HttpException -> {
                            try {
                                val errorBodyString = e.response()?.errorBody()?.string()
                                if (!errorBodyString.isNullOrBlank()) {
                                    errorBodyString
                                } else {
                                    "HTTP ${e.code()}: ${e.message()}"
                                }
                            } catch (parseException: Exception) {
                                "HTTP ${e.code()}: ${e.message()}"
                            }
                        }
                        else -> e.message ?: "Unknown error"
                    }
                    mView.onCancelStreamingDesktopError(errorMessage)
                }
            )
    }

    /**
     * Reports network type 1 when the address answers and 2 otherwise.
     */
    override fun connectNetWork(ip: String) {
        addHttpSubscribe(
            getStreamingDesktopApi().connectStatus(ip),
            object : CommonSubscriber<RespResult<Any?>?>() {
                override fun onNext(t: RespResult<Any?>) {
                    mView.putNetWorkType(1)
                }
                override fun onError(e: Throwable) {
                    // An error whose message mentions JsonReader, as Gson parse errors do, is
                    // treated like success, because a reply did arrive.
                    if(e.message?.contains("JsonReader") == true){
                        mView.putNetWorkType(1)
                    }else{
                        mView.putNetWorkType(2)
                    }
                }
            }
        )
    }

    /**
     * A reply counts only when info is present and its session_key is a non-empty string. A
     * missing info object counts as invalid too.
     */
    override fun getConnectInfo(from_unique_id: String, to_unique_id: String) {
        getBusinessCenterApi().newGetConnectInfo(from_unique_id, to_unique_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    Log.d(TAG, "[getConnectInfo] 获取链接信息成功，已自动解析")
                    // When info is null, the safe call makes the first check false, so isValid is
                    // false.
                    val isValid = response.info?.session_key != null && !response.info?.session_key.isNullOrEmpty()

                    if (isValid) {
                        Log.d(TAG, "[getConnectInfo] Session Key 存在")
                        mView.putNewConnectInfo(response)
                    } else {
                        Log.d(TAG, "[getConnectInfo] 获取链接信息失败，Session Key 缺失。")
                        mView.onErrorStatus(2, "Failed to retrieve connection data. Please try again.")
                    }
                },
                { e ->
                    Log.e(TAG, "[getConnectInfo] 获取链接信息网络请求失败: ${e.message}", e)
                    val errorMsg = "Failed to connect to the data network."
                    mView.onErrorStatus(2, errorMsg)
                }
            )
    }
    // 使用 deviceLogin 返回的 device_id 调用上线接口，然后获取设备列表
    override fun deviceOnlineAndGetList(deviceId: String) {
        Log.d(TAG, "[deviceOnlineAndGetList] 开始上线 deviceId=$deviceId")
        getBusinessCenterApi().deviceOnline(mapOf("unique_id" to deviceId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Log.d(TAG, "[deviceOnlineAndGetList] 上线成功，拉取设备列表")
                    mView.onDeviceOnlineSuccess()
                    // The same id is passed to getDeviceList as the request parameter.
                    getDeviceList(deviceId)
                },
                { e ->
                    Log.e(TAG, "[deviceOnlineAndGetList] 上线失败: ${e.message}，仍尝试拉取列表")
                    getDeviceList(deviceId)
                }
            )
    }

    /**
     * 保存设备统计数据到 SP
     */
    private fun saveDeviceDataToSP(deviceList: List<ComputerDeviceBean>) {
        // Saves the total device count and the count with online_status == 1. For example, three
        // devices with two online are stored as 3 and 2. Exceptions are caught here, so a storage
        // problem never turns a fetched list into a list error.
        try {
            val totalCount = deviceList.size
            val onCount = deviceList.count { it.online_status == 1 }

            SPUtils.put(App.getInstance(), "device_total_count", totalCount)
            SPUtils.put(App.getInstance(), "device_online_count", onCount)

            Log.d(TAG, "[saveDeviceDataToSP] 保存设备统计: 总数=$totalCount, 在线=$onCount")
        } catch (e: Exception) {
            Log.e(TAG, "[saveDeviceDataToSP] 保存设备数据失败: ${e.message}")
        }
    }
}
