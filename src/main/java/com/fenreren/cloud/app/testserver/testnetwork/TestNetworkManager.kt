/*
 * Runs a latency test over a list of server groups and turns the results into cached, graded
 * server lists, one per group. prepareTestNetwork flattens the groups into mRealTestList through
 * setRealTestList, hands that list to TestNetworkLatency, and counts each per-server result in its
 * listener to advance mTestIndex and mTestingProgress. On the last result it caches the merged
 * test data (outside TURN mode) and calls selectGoodIdc, which runs either selectAutoGoodIdc or
 * selectIdcNoFilter. Both grade, sort and store each group through putUsableIdc, under a cache key
 * chosen by the TURN flag. Every state change goes through setStatus, so a listener set by
 * setCallback after a run starts misses the earlier updates.
 */
package com.fenreren.cloud.app.testserver.testnetwork

import android.text.TextUtils
import android.util.Log
import com.lornelia.base.util.GsonHelper
import com.fenreren.cloud.data.io.connection.SpeedListRes
import com.fenreren.cloud.data.io.connection.SpeedListRes.IdcListResponse
import com.fenreren.cloud.data.io.connection.SpeedListRes.ListResponse
import com.fenreren.cloud.data.io.connection.TestNetworkInfoExtra
import com.fenreren.cloud.data.io.connection.TestNetworkLatencyLevel
import com.fenreren.cloud.util.Cache
import com.google.gson.reflect.TypeToken
import java.util.Collections

/**
 * 测速
 */
open class TestNetworkManager {
    /**
     * Receives every status change from setStatus; while it is null, state still changes but
     * nobody is told.
     */
    var mListener: OnTestNetworkListener? = null
    /**
     * Counts results received in the current run; prepareTestNetwork resets it to 0, and it
     * reaching the list size marks the run as finished.
     */
    var mTestIndex = 0//已经完成的的个数
    /**
     * Derived from mTestIndex in onResult, and sent with every listener callback.
     */
    var mTestingProgress = 0 //测速进度 0-100
    /**
     * Used as the delay of any server whose delay string is empty, so untested servers grade as if
     * they took 100.
     */
    val DEFAULT_MAX_LATENCY = 100 //默认的最大延迟值
    /**
     * Holds one of the STATUS_* constants below, written only by setStatus.
     */
    var mTestStatus = TestNetworkManager.STATUS_NONE
    /**
     * The flat list of servers actually sent to TestNetworkLatency; setRealTestList rebuilds it
     * from the group list on each preparation.
     */
    var mRealTestList: ArrayList<IdcListResponse>? = ArrayList()
    /**
     * Performs the per-server measurement and reports each result through the listener that
     * prepareTestNetwork installs.
     */
    var mTestNetworkLatency: TestNetworkLatency? = TestNetworkLatency()//测速

    /**
     * STATUS_TESTING is sent both once at the start of a run and once for each matched server
     * result; STATUS_COMPLETE and STATUS_ERROR end a run.
     */
    companion object {
        const val STATUS_NONE = 1
        const val STATUS_TESTING = 2
        const val STATUS_COMPLETE = 3
        const val STATUS_ERROR = 4

        //可用idc列表的缓存key
        const val KEY_USABLE_IDC_LIST = "key_usable_idc_list"
        // TURN results are kept under their own key, so a TURN run and a test-server run never
        // overwrite each other's usable lists.
        const val KEY_USABLE_IDC_LIST_TURN = "key_turn_usable_idc_list"
        const val KEY_LATENCY_EXTRA = "key_latency_extra"
        // Holds the whole SpeedListRes from the latest test-server run as JSON, merged by
        // getCacheTestServerData.
        const val KEY_LATECNY_DATA = "key_latency_data"
    }

    /**
     * 当前状态
     */
    fun getStatus(): Int {
        return mTestStatus;
    }

    /**
     * 当前进度
     */
    fun getProgress(): Int {
        return mTestingProgress
    }


    /**
     * 取消测速
     */
    fun cancel() {
        // Only forwards to TestNetworkLatency; mTestStatus and mTestingProgress are left as they
        // were.
        mTestNetworkLatency!!.cancel()
    }


    /**
     * 测速准备
     * isAuto 是否自动化测速
     */
    fun prepareTestNetwork(data: SpeedListRes, isAuto: Boolean, mIsTurnSpeed: Boolean = false) {
        Log.d("PING_SPEED_TEST", "-prepareTestNetwork-> ")
        Log.d("PING_SPEED_TEST", "测速类型: ${if(mIsTurnSpeed) "TURN服务器测速" else "测速服务器测速"}")

        // A missing or empty group list ends the run at once with STATUS_ERROR, and no measurement
        // is started.
        if (data.list == null || data.list!!.size == 0) {
            setStatus(STATUS_ERROR, null)
            return
        }
        // Must run before totalSize is read, because the size of the flattened list is what
        // decides when the run is complete.
        setRealTestList(data)

        // Captured once so that the listener compares against the size of this run, even if
        // mRealTestList changes later.
        val totalSize = mRealTestList!!.size
        mTestingProgress = 0
        mTestIndex = 0
        setStatus(STATUS_TESTING, null)

        // A manual run stops any measurement still in progress before the listener is replaced; an
        // automatic run does not.
        if (!isAuto) {
            cancel()
        }

        // The listener is replaced on each call, so results from an earlier run that are still in
        // progress land in the newest listener and its counters.
        mTestNetworkLatency!!.mListener = (object : TestNetworkLatency.OnTestNetworkLatencyListener {
            override fun onResult(info: IdcListResponse) {
                // Each result counts once whatever its content, so duplicate or failed reports
                // still advance the progress.
                mTestIndex++
                Log.d("PING_SPEED_TEST", "--mTestIndex->$mTestIndex ,totalSize = $totalSize")
                Log.d("RAW_DELAY_CHECK", "IDC IP: ${info.realip}, 原始延迟: ${info.delay}")


                var percentage: Int
                // Completion is decided by count alone: the result that brings mTestIndex up to
                // totalSize ends the run, without being matched into the data the way earlier
                // results are.
                if (mTestIndex == totalSize) {
                    percentage = 100 // 最后一个服务器，直接设置为100%
                    mTestingProgress = percentage
                    // Only test-server runs update the cached full latency data; TURN runs skip
                    // straight to selection.
                    if (!mIsTurnSpeed) {
                        putTestServerLatencyData(getCacheTestServerData(data))
                    }
                    selectGoodIdc(mIsTurnSpeed, data, isAuto)

                } else {
                    // Integer percentage rounded down, for example 3 of 8 results gives 300/8 =
                    // 37.5, stored as 37.
                    percentage = (mTestIndex * 100f / totalSize).toInt()
                    mTestingProgress = percentage
                    Log.d("PING_SPEED_TEST", "进度值：$mTestingProgress")

                    // When the result carries a group id, only the group with the same resid
                    // (compared as text) is searched, and a match is found by ip.
                    if (!TextUtils.isEmpty(info.resId) && !mIsTurnSpeed) {
                        for (res in data.list!!) {
                            // A group whose resid is 0 never matches here, because setRealTestList
                            // stamped it as "0" and this check excludes 0.
                            if (mIsTurnSpeed || (res.resid != 0 && "" + res.resid == info.resId)) {
                                if (res.idc_list == null) continue
                                for (idcList in res.idc_list!!) {
                                    if (mIsTurnSpeed) {
                                        if (!TextUtils.isEmpty(idcList.realip) && idcList.realip.equals(
                                                info.realip,
                                                ignoreCase = false
                                            )
                                        ) {
                                            idcList.delay = (info.delay)
                                            idcList.netFluctuate = (info.netFluctuate)
                                            setStatus(STATUS_TESTING, idcList)
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(idcList.ip) && idcList.ip.equals(
                                                info.ip,
                                                ignoreCase = false
                                            )
                                        ) {
                                            idcList.delay = (info.delay)
                                            idcList.netFluctuate = (info.netFluctuate)
                                            setStatus(STATUS_TESTING, idcList)
                                            // Stops at the first entry with a matching ip inside
                                            // the matched group, so a duplicate ip in that group
                                            // keeps its old values.
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // With no group id, every entry in every group is checked; in TURN mode
                        // the match is on realip, otherwise on ip, and each match also receives
                        // the result's group id.
                        for (res in data.list!!) {
                            if (res.idc_list == null) continue
                            for (idcList in res.idc_list!!) {
                                if (mIsTurnSpeed) {
                                    if (!TextUtils.isEmpty(idcList.realip) && idcList.realip.equals(
                                            info.realip,
                                            ignoreCase = false
                                        )
                                    ) {
                                        idcList.delay = (info.delay)
                                        idcList.netFluctuate = (info.netFluctuate)
                                        idcList.resId = (info.resId)
                                        setStatus(STATUS_TESTING, idcList)
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(idcList.ip) && idcList.ip.equals(
                                            info.ip,
                                            ignoreCase = false
                                        )
                                    ) {
                                        idcList.delay = (info.delay)
                                        idcList.netFluctuate = (info.netFluctuate)
                                        idcList.resId = (info.resId)
                                        setStatus(STATUS_TESTING, idcList)
                                    }
                                }
                            }
                        }
                    }
                }
            }

        })
        // Starts the measurement only after the listener is in place, so the first result cannot
        // arrive without a listener.
        mTestNetworkLatency!!.setDataAndStart(mRealTestList!!, mIsTurnSpeed)

    }

    private fun injectTestLatencyForFailedTurnServers(data: SpeedListRes) {
        Log.w("speedtest", "--- 正在注入模拟测试延迟数据 (TURN) ---")

        var modifiedCount = 0

        for (res in data.list!!) {
            res.idc_list?.let { idcs ->
                for (idcList in idcs) {

                    val isFailedServer = if (!TextUtils.isEmpty(idcList.delay)) {
                        (idcList.delay?.toIntOrNull() ?: 0) >= DEFAULT_MAX_LATENCY
                    } else {
                        true
                    }


                    Log.w("speedtest", "--- 进入修改 ---")
                    if (isFailedServer) {
                        modifiedCount++

                        when (modifiedCount) {
                            1 -> {
                                idcList.delay = ("80");
                                Log.w("speedtest", "IDC: ${idcList.id} / IP: ${idcList.realip} 延迟从 $DEFAULT_MAX_LATENCY 模拟设置为 80ms (最优)")
                            }
                            2 -> {
                                idcList.delay = ("90");
                                Log.w("speedtest", "IDC: ${idcList.id} / IP: ${idcList.realip} 延迟从 $DEFAULT_MAX_LATENCY 模拟设置为 90ms (较差)")
                                Log.w("speedtest", "已模拟设置两台服务器，退出循环。")
                                return // 完成注入，退出函数
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
        Log.w("speedtest", "--- 注入完成 ---")
    }

    /**
     * 按照规则过滤idc
     */
    fun selectGoodIdc(mIsTurnSpeed:Boolean = false,res: SpeedListRes,isAuto:Boolean) {
        Log.d("PING_SPEED_TEST", "--selectGoodIdc-->")

        val excellentParam = TestNetworkLatencyLevel(
            30,
            40,
            67
        )
        val inferior= TestNetworkLatencyLevel(0,0,65);
        //过滤延迟
        val totalInfo =
            TestNetworkInfoExtra(
                "",
                0,
                0,
                5,
                excellentParam,
                inferior
            )
        // Both selectors take the same thresholds; the auto one also drops slow or jittery servers
        // and caps each group's size, the other keeps every server.
        if (isAuto) {
            selectAutoGoodIdc(mIsTurnSpeed,res, totalInfo)
        } else {
            selectIdcNoFilter(mIsTurnSpeed, res, totalInfo)
        }


    }

    /**
     * 不需要指定个数的
     */
    fun selectIdcNoFilter(mIsTurnSpeed:Boolean = false,res: SpeedListRes, extra: TestNetworkInfoExtra) {
        Log.d("PING_SPEED_TEST", "-selectIdcNoFilter--> ")

        // A missing or empty group list returns without a status change, so the listener never
        // receives STATUS_COMPLETE or STATUS_ERROR for that run.
        val list = res.list ?: return
        if (list.size == 0) {
            return
        }
        val listResponses = ArrayList<ListResponse>()
        val inferiorLatency = extra.delay_param.inferior
        val inferiorJitter = extra.netWork_param.inferior
        // A zero upper limit for either latency or jitter is treated as bad configuration and ends
        // the run with STATUS_ERROR before anything is stored.
        if (inferiorLatency == 0 || inferiorJitter == 0) {
            setStatus(STATUS_ERROR, null)
            return
        }
        for (item in list) {
            val idcLists = ArrayList<IdcListResponse>()
            if (item.idc_list == null || item.idc_list!!.isEmpty()) {
                continue
            } else {
                // 遍历idc_list集合
                for (idcItem in item.idc_list!!) {
                    // A delay that is not numeric makes toInt throw NumberFormatException, which
                    // ends the selection before anything is stored.
                    val fDelay =
                        if (!TextUtils.isEmpty(idcItem.delay)) idcItem.delay!!.toInt() else DEFAULT_MAX_LATENCY
                    //按延迟分为 excellent, good, normal 三个等级
                    val level: Int
                    // The excellent grade here requires a delay strictly below the limit, while
                    // selectAutoGoodIdc also accepts a delay equal to it.
                    if (fDelay < extra.delay_param.excellent) {
                        level = IdcListResponse.LEVEL_EXCELLENT //延迟最小
                    } else if (fDelay <= extra.delay_param.medium) {
                        level = IdcListResponse.LEVEL_GOOD

                    } else {
                        level = IdcListResponse.LEVEL_NORMAL
                    }
                    setUsableIdcList(mIsTurnSpeed,idcItem, idcLists, fDelay, level)
                }
                //按照延迟的值，升序排列
                if (idcLists.size > 1) {
                    Collections.sort(idcLists)
                }
                // Groups with no servers are skipped above, so the stored list can hold fewer
                // groups than the input.
                val listResponse = ListResponse()
                listResponse.resid = (item.resid)
                listResponse.idc_list = (ArrayList())
                listResponse.idc_list = (idcLists)
                listResponses.add(listResponse)
            }
        }

        // The result is written to the cache before STATUS_COMPLETE is sent, so a listener reading
        // the cache on completion finds the new list.
        putUsableIdc(mIsTurnSpeed,listResponses)
        setStatus(STATUS_COMPLETE, null)
    }

    private fun setUsableIdcList(
        mIsTurnSpeed:Boolean = false,
        idcItem: IdcListResponse, idcLists: ArrayList<IdcListResponse>,
        fDelay: Int, level: Int
    ) {
        // In TURN mode a new entry copies the connection fields and the delay as text, but the
        // computed level is not stored.
        if (mIsTurnSpeed) {
            val item = IdcListResponse()
            item.doamin = (idcItem.doamin);
            item.port = (idcItem.port);
            item.port_ssl = (idcItem.port_ssl);
            item.innerip = (idcItem.innerip);
            item.realip = (idcItem.realip);
            item.idcid = (idcItem.idcid);
            item.name = (idcItem.name);
            item.id = (idcItem.id);
            item.delay = (fDelay.toString())
            idcLists.add(item)
        } else {
            // Outside TURN mode the entry is built from idc_id, delay, level, jitter and queue
            // count; a null netFluctuate or queue_num throws here.
            idcLists.add(
                IdcListResponse(
                    idcItem.idc_id,
                    fDelay.toString(),
                    level,
                    idcItem.netFluctuate!!, idcItem.queue_num!!
                )
            )
        }
    }

    /**
     * 按照延迟和抖动的上限过滤idc
     * 适合自动化的
     */
    fun selectAutoGoodIdc(mIsTurnSpeed:Boolean = false,mSpeedListRes: SpeedListRes, extra: TestNetworkInfoExtra) {
        Log.d("PING_SPEED_TEST", "-selectAutoGoodIdc--> ")

        // 获取服务器列表，如果为null或空，则直接返回
        val listRes = mSpeedListRes.list
        // Like selectIdcNoFilter, an empty input returns without telling the listener anything.
        if (listRes.isNullOrEmpty()) return

        // 定义一个集合，用于存放满足条件的服务器列表
        val arrayList = ArrayList<ListResponse>()
        // 获取延迟上限
        val inferiorLatency = extra.delay_param.inferior
        // 获取网络抖动上限
        val inferiorJitter = extra.netWork_param.inferior

        // 如果延迟或者抖动上限为0，则置为错误状态并返回
        if (inferiorLatency == 0 || inferiorJitter == 0) {
            setStatus(STATUS_ERROR, null)
            return
        }

        // 遍历服务器列表
        for (item in listRes) {
            // 定义一个集合，用于存放每组服务器中的idc列表
            val idcLists = ArrayList<IdcListResponse>()

            // 如果idc_list为null或空，则跳过当前组
            if (item.idc_list.isNullOrEmpty()) continue

            // 获取idc_list的大小
            val size = item.idc_list!!.size

            // 遍历idc_list集合
            for (idcItem in item.idc_list!!) {
                // 如果idc_list的大小大于等于5
                if (size >= 5) {
                    // 如果当前idc的延迟为空，则跳过当前idc
                    if (TextUtils.isEmpty(idcItem.delay)) {
                        // Filtering applies only to groups with at least 5 servers; in such a
                        // group, a server with no delay is dropped rather than given the default.
                        continue
                    } else {

                        // 获取当前idc的延迟
                        val fDelay = idcItem.delay!!.toInt()

                        // 如果延迟大于上限，则跳过当前idc
                        if (fDelay > inferiorLatency) {
                            // For example, with a latency limit of 65, a server measured at 70 is
                            // dropped here, while one at 65 is kept.
                            continue
                        } else {
                            // 获取当前idc的netFluctuate
                            val nf = idcItem.netFluctuate!!

                            // 如果netFluctuate大于上限，则跳过当前idc
                            if (nf > inferiorJitter) {
                                // Jitter must be present for servers that pass the latency check;
                                // a null netFluctuate throws here.
                                continue
                            } else {
                                //按延迟分为 excellent, good, normal 三个等级
                                val level: Int
                                if (fDelay <= extra.delay_param.excellent) {
                                    level = IdcListResponse.LEVEL_EXCELLENT //延迟最小
                                } else if (fDelay <= extra.delay_param.medium) {
                                    level = IdcListResponse.LEVEL_GOOD

                                } else {
                                    level = IdcListResponse.LEVEL_NORMAL
                                }

                                //满足条件的，加入到ArrayList中
                                setUsableIdcList(mIsTurnSpeed,idcItem, idcLists, fDelay, level)
                            }
                        }
                    }
                } else {
                    // 如果idc_list的大小小于5，则不过滤，全部加入
                    val fDelay =
                        if (!TextUtils.isEmpty(idcItem.delay)) idcItem.delay!!.toInt() else DEFAULT_MAX_LATENCY

                    // Groups with fewer than 5 servers keep every server, and a missing delay
                    // counts as DEFAULT_MAX_LATENCY.
                    val level: Int
                    if (fDelay <= extra.delay_param.excellent) {
                        level = IdcListResponse.LEVEL_EXCELLENT
                    } else if (fDelay <= extra.delay_param.medium) {
                        level = IdcListResponse.LEVEL_GOOD
                    } else {
                        level = IdcListResponse.LEVEL_NORMAL
                    }
                    setUsableIdcList(mIsTurnSpeed,idcItem, idcLists, fDelay, level)

                   }
            }

            //如果上述条件都不满足，则不过滤，全部加入
            if (idcLists.size == 0) {
                // If filtering left no server in a group, the whole group is graded again without
                // any filter, so no group ends up empty.
                for (idcItem in item.idc_list!!) {
                    val fDelay =
                        if (!TextUtils.isEmpty(idcItem.delay)) idcItem.delay!!.toInt() else DEFAULT_MAX_LATENCY
                    val level: Int
                    if (fDelay <= extra.delay_param.excellent) {
                        level = IdcListResponse.LEVEL_EXCELLENT
                    } else if (fDelay <= extra.delay_param.medium) {
                        level = IdcListResponse.LEVEL_GOOD
                    } else {
                        level = IdcListResponse.LEVEL_NORMAL
                    }
                    setUsableIdcList(mIsTurnSpeed,idcItem, idcLists, fDelay, level)
                }

            }

            // Sorting happens before truncation, so the entries kept are the first ones in
            // IdcListResponse's own ordering.
            if (idcLists.size > 1) {
                Collections.sort(idcLists)
            }

            // 创建一个listResponse对象
            val listResponse = ListResponse()
            // 设置其resid
            listResponse.resid = (item.resid)
            // 获取最大个数
            val maxIdc = extra.max_idc
            // 如果idcLists的大小小于等于最大个数，则将idcLists赋值给listResponse
            if (idcLists.size <= maxIdc) {
                // For example, if max_idc were 3, a group with 5 surviving servers would keep only
                // its first 3 after sorting; the result is a subList view of idcLists.
                listResponse.idc_list = (idcLists)
            } else {
                // 否则将idcLists的前maxIdc个元素赋值给listResponse
                listResponse.idc_list = (idcLists.subList(0, maxIdc))
            }
            // 将listResponse添加到arrayList中
            arrayList.add(listResponse)
        }

        // Replaces the whole cached usable list for this mode, so groups from earlier runs that
        // are not in this result are gone.
        putUsableIdc(mIsTurnSpeed,arrayList)
        setStatus(STATUS_COMPLETE, null)

    }


    /**
     * Serialises the groups with the shared Gson instance; an empty list is still written, which
     * replaces any earlier value.
     */
    fun putUsableIdc(mIsTurnSpeed:Boolean = false,data: List<ListResponse>) {
        Log.d("PING_SPEED_TEST", "putUsableIdc " + data.size)
        if (mIsTurnSpeed) {
            Cache.putString(KEY_USABLE_IDC_LIST_TURN, GsonHelper.getGson().toJson(data))
        } else {
            Cache.putString(KEY_USABLE_IDC_LIST, GsonHelper.getGson().toJson(data))

        }
    }

    /**
     * Reads the same key that putUsableIdc writes for the given mode.
     */
    fun getUsableIdcs(mIsTurnSpeed:Boolean = false): ArrayList<ListResponse> {
        var json: String
        if (mIsTurnSpeed) {
            json = Cache.getString(KEY_USABLE_IDC_LIST_TURN)
        } else {
            json = Cache.getString(KEY_USABLE_IDC_LIST)
        }
        // When nothing is cached, the caller gets a new empty list instead of null.
        if (!TextUtils.isEmpty(json)) {
            Log.d("PING_SPEED_TEST", "-getUsableIdcs-> "+json);
            return GsonHelper.getGson().fromJson(
                json, object :
                    TypeToken<ArrayList<ListResponse>>() {
                }.type
            )
        }
        return ArrayList()
    }

    /**
     * A null argument leaves the existing cached data in place.
     */
    fun putTestServerLatencyData(data: SpeedListRes?) {
        data?.let {
            Cache.putString(KEY_LATECNY_DATA, GsonHelper.getGson().toJson(it))
        }
    }

    /**
     * Merges a single-group result into the cached full data, so that testing one group does not
     * lose the other groups' latencies.
     */
    fun getCacheTestServerData(data: SpeedListRes?): SpeedListRes? {
        val latencyData = getTestServerLatencyData()
        // The merge happens only when both cached and new data have groups and the new data has
        // exactly one group; in every other case the new data is returned unchanged.
        if (latencyData?.list != null && latencyData.list!!.size != 0 && data != null && data.list != null && data.list!!.size != 0
            &&  data.list!!.size == 1
                ) {
            var hasRes = false
            for (resItem in latencyData.list!!) {
                for (item in data.list!!) {
                    if (resItem.resid == item.resid) {
                        // For example, if the cache holds groups 1, 2 and 3 and data holds group
                        // 2, group 2's server list in the cached copy is replaced by the new one.
                        resItem.idc_list = item.idc_list
                        hasRes = true
                    }
                }
            }

            // If no cached group has the new group's id, the new group is appended, so the cache
            // grows by one group.
            if (!hasRes) {
                latencyData.list!!.add(data.list!![0])
            }
            return latencyData

        } else {
            return data
        }

    }

    /**
     * Returns null when nothing has been cached, which makes getCacheTestServerData fall back to
     * the new data.
     */
    fun getTestServerLatencyData(): SpeedListRes? {
        val json = Cache.getString(KEY_LATECNY_DATA)
        if (!TextUtils.isEmpty(json)) {
            return GsonHelper.getGson().fromJson(
                json,
                object : TypeToken<SpeedListRes>() {}.type
            )
        }
        return null
    }

    //设置实际要测试的服务器
    fun setRealTestList(data: SpeedListRes) {
        // Leaves the previous list untouched on empty input; prepareTestNetwork checks for this
        // before calling.
        if (data.list == null || data.list!!.size == 0) {
            return
        }

        // The list is cleared and refilled in place instead of replaced, so any holder of the old
        // reference sees the new contents.
        if (mRealTestList == null) {
            mRealTestList = ArrayList()
        } else {
            mRealTestList!!.clear()
        }
        for (idcList in data.list!!) {

            if (idcList.idc_list != null) {
                for (groupIdc in idcList.idc_list!!) {
                    // Each server is stamped with its group's resid as text, which onResult later
                    // uses to find the right group; the stamp changes the objects inside data.
                    groupIdc.resId = ("" + idcList.resid)
                }
                // The same server objects are added, not copies, so changes made to entries of
                // mRealTestList also show in data's groups.
                mRealTestList!!.addAll(idcList.idc_list!!)
            }
        }
        Log.d(
            "PING_SPEED_TEST",
            "设置测速列表，共 ${mRealTestList!!.size} 个服务器"
        )
    }

    /**
     * mTestStatus is updated even when no listener is set.
     */
    fun setStatus(
        status: Int,
        info: IdcListResponse?
    ) {

        mTestStatus = status
        mListener?.let {

            // On completion the listener gets a newly created list; the graded groups themselves
            // are only stored by putUsableIdc just before this call.
            if (status == STATUS_COMPLETE) {
                val usableIdcList = ArrayList<IdcListResponse>();
                it.onTestNetworkResult(STATUS_COMPLETE, mTestingProgress, info, usableIdcList)
            } else {
                it.onTestNetworkResult(status, mTestingProgress, info, null)

            }
        }
    }

    /**
     * Passing null stops further callbacks; the listener is not cleared when a run ends.
     */
    fun setCallback(listener: OnTestNetworkListener?) {
        mListener = listener
    }

    /**
     * Called with the new status, the current progress, the server a result was matched to (or
     * null) and the usable-list argument described in setStatus.
     */
    interface OnTestNetworkListener {
        fun onTestNetworkResult(
            status: Int,
            progress: Int,
            info: IdcListResponse?,
            usableIdcList: ArrayList<IdcListResponse>?
        )
    }

}
