/*
 * Runs the check for usable idc entries by chaining two network calls and reporting through the
 * inherited status and listener. getUserIp compares the server-reported user IP against the cached
 * IP list, and getSpeedList then fetches the node list and hands it to prepareTestNetwork.
 * getUsableIdcList answers a caller from the cached idc list when it can, and otherwise restarts
 * this chain. One shared instance is used, so its listener and status are shared by every caller.
 */
package com.fenreren.cloud.app.testserver.testnetwork

import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import com.beltetra.matisse.utils.NetUtil
import com.evvovia.base.components.AppInfo
import com.lornelia.base.util.GsonHelper
import com.fenreren.cloud.api.connection.BcApi
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.data.io.connection.ServerInitRes
import com.fenreren.cloud.data.io.connection.SpeedListRes
import com.fenreren.cloud.net.exception.ApiException
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.ApiUtil
import com.fenreren.cloud.util.Cache
import com.fenreren.cloud.util.FastClickUtil
import com.fenreren.cloud.util.PartnerUtil
import com.fenreren.cloud.util.RxUtil
import com.fenreren.cloud.util.UserInfoCache
import com.google.gson.reflect.TypeToken

/**
 * Description:  自动检测节点最低延时节点
 *
 */
class AutoTestNetworkLatencyManager : TestNetworkManager() {

    /**
     * Shared manager instance, taken from the holder object; since it is a var, it can be
     * replaced.
     */
    companion object {
        var instance: AutoTestNetworkLatencyManager = AutoTestNetworkLatencyManagerHolder.holder
    }

    private object AutoTestNetworkLatencyManagerHolder {
        var holder = AutoTestNetworkLatencyManager()

    }

    /**
     * Starts the chain only when FastClickUtil reports no rapid network change and automatic idc
     * selection is on; otherwise it does nothing. It must be called on a thread with a Looper,
     * because it uses that thread's message queue.
     */
    fun startTestNetworkLatency() {
        if (FastClickUtil.isFastNetChanged()) {
            return
        }
        if (!UserInfoCache.isAutoSelectIdc()) {
            return
        }

        // Fetch the user IP once the current thread's queue is idle
        Looper.myQueue().addIdleHandler(MessageQueue.IdleHandler {
            getUserIp()
            // Returning false removes the idle handler, so getUserIp runs once per call.
            false
        })
    }

    /**
     * Stores callback as the current listener, replacing any earlier one, then answers according
     * to the current status.
     */
    fun getUsableIdcList(callback: TestNetworkManager.OnTestNetworkListener?) {
        mListener = callback
        when (getStatus()) {
            TestNetworkManager.STATUS_ERROR -> {
                getUserIp()
            }
            TestNetworkManager.STATUS_TESTING -> {
                // While a test is running, only the current progress is reported, and the listener
                // stays in place.
                mListener?.onTestNetworkResult(TestNetworkManager.STATUS_TESTING, mTestingProgress, null, null)
            }
            TestNetworkManager.STATUS_NONE,
            TestNetworkManager.STATUS_COMPLETE -> {

                // Flattens the cached JSON groups into one list: two groups with 2 and 3 idc
                // entries give 5, and a group whose idc_list is null adds nothing.
                val list = ArrayList<SpeedListRes.IdcListResponse>()
                val speedString = Cache.getString("key_usable_idc_list")
                if (!TextUtils.isEmpty(speedString)) {
                    GsonHelper.getGson().fromJson<List<SpeedListRes.ListResponse>>(speedString, object : TypeToken<List<SpeedListRes.ListResponse>>() {}.type)
                        ?.forEach { it.idc_list?.let { idcs -> list.addAll(idcs) } }
                }

                // A cached answer needs both a non-empty idc list and a cached user IP list. The
                // listener is cleared after this one-shot report; if either is missing, the chain
                // restarts.
                if (list.size != 0 && Cache.getUserIpList() != null) {
                    mListener?.onTestNetworkResult(TestNetworkManager.STATUS_COMPLETE, 100, null, list)
                    mListener = null
                } else {
                    getUserIp()
                }
            }
        }

    }


    /**
     * Asks serverInit for the user's IP. An empty result or an API error still goes on to
     * getSpeedList, while having no network stops with status 4.
     */
    fun getUserIp() {
        if (!NetUtil.isNetAvailable(AppInfo.getContext())) {
            setStatus(4, null)
            return
        }
        val api: BcApi = ApiUtil.bcApi
        val paramsMap = PartnerUtil.getPartnerParams()

        RxUtil.addHttpSubscribe(api.serverInit("",
                paramsMap), object : CommonSubscriber<RespResult<ServerInitRes>>() {
                    override fun onNext(respResult: RespResult<ServerInitRes>) {
                        if (respResult.isEmpty || respResult.get() == null) {
                            getSpeedList()
                        } else {
                            // With no cached IP list there is nothing to compare against, so
                            // status 4 is set and no speed list is fetched.
                            val ipList = Cache.getUserIpList()
                            if (ipList == null || ipList.isEmpty()) {
                                setStatus(4, null)
                                return
                            }
                            // If the returned IP is already cached, status 3 is set and the list
                            // is not refetched. For example, with cached [a, b], a reply of b
                            // stops here, while a reply of c is stored and the list is fetched.
                            for (ip in ipList) {
                                if (!TextUtils.isEmpty(respResult.get()!!.ip) && respResult.get()!!.ip == ip) {
                                    setStatus(3, null)
                                    return
                                }
                            }
                            // 用户获取线路选择更新的IP地址
                            Cache.putUserIp(respResult.get()!!.ip)
                            getSpeedList()
                        }
                    }

                    override fun handleApiException(ex: ApiException?) {
                        super.handleApiException(ex)
                        getSpeedList()
                    }

                })
    }

    /**
     * Member users send an empty prddetid, and all other user types send the fixed product id. An
     * empty reply or an API error sets status 4; a real result goes to prepareTestNetwork with
     * true.
     */
    fun getSpeedList() {
        val prddetid: String
        prddetid = if ("member" == UserInfoCache.getUserType()) {
            ""
        } else {
            "PRODUCT119"
        }
        val api: BcApi = ApiUtil.bcApi
        val paramsMap = PartnerUtil.getPartnerParams()

        RxUtil.addHttpSubscribe(api.speedList(prddetid,
                paramsMap), object : CommonSubscriber<RespResult<SpeedListRes>>() {
            override fun onNext(respResult: RespResult<SpeedListRes>) {
                if (respResult.isEmpty || respResult.get() == null) {
                    setStatus(4, null)
                } else {
                    prepareTestNetwork(respResult.get()!!, true)
                }
            }

            override fun handleApiException(ex: ApiException?) {
                super.handleApiException(ex)
                setStatus(4, null)
            }
        })
    }

}
