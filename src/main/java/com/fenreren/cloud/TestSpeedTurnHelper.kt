/*
 * Runs a client-side latency test over a list of server entries and reports progress through a
 * test dialog and a caller callback. testNetworkLatency copies each entry into the SpeedListRes
 * shape that TestNetworkManager takes, prepares the manager and builds the dialog. It then
 * installs a listener that maps each status to a progress update and a call of block.
 * mTestServerDialog tracks the dialog of the latest run and is cleared when that run completes,
 * fails or is canceled.
 */
package com.fenreren.cloud

import android.content.Context
import android.util.Log

import com.lornelia.base.util.GsonHelper
import com.evvovia.gamestream.core.utils.GSLog
import com.fenreren.cloud.app.testserver.testnetwork.TestNetworkHelper
import com.fenreren.cloud.app.testserver.testnetwork.TestNetworkManager
import com.fenreren.cloud.app.testserver.widget.CloudComputerTestServerDialog
import com.fenreren.cloud.bean.TransferSpeedList
import com.fenreren.cloud.data.io.connection.SpeedListRes

/**
 * 测速工具类
 */
object TestSpeedTurnHelper {
    /**
     * A JSON array of two server entries with the same fields that testNetworkLatency copies from
     * each bean.
     */
    val JSON_STR = " [\n" +
        "            {\n" +
        "                \"domain\": \"https://www.baidu.com/\",\n" +
        "                \"port\": 3487,\n" +
        "                \"port_ssl\": 5349,\n" +
        "                \"innerip\": \"1.23.2\",\n" +
        "                \"realip\": \"1.1.1.1\",\n" +
        "                \"idcid\": 0,\n" +
        "                \"name\": \"华南10\",\n" +
        "                \"id\": 2\n" +
        "            },\n" +
        "            {\n" +
        "                \"domain\": \"https://api-dev.example/\",\n" +
        "                \"port\": 3487,\n" +
        "                \"port_ssl\": 5349,\n" +
        "                \"innerip\": \"203.0.113.3\",\n" +
        "                \"realip\": \"203.0.113.3\",\n" +
        "                \"idcid\": 0,\n" +
        "                \"name\": \"西南2\",\n" +
        "                \"id\": 3\n" +
        "            }\n" +
        "        ]";

    /**
     * Compared by identity before clearing, so a finishing older run never clears the dialog of a
     * newer one.
     */
    private var mTestServerDialog: CloudComputerTestServerDialog? = null

    /**
     * 调用客户端测速
     * @param mContext  上下文
     * @param list 服务器列表
     */
    @JvmStatic
    fun testNetworkLatency(
        mContext: Context,
        list: ArrayList<TransferSpeedList.Bean> = ArrayList(),
        block: (CloudComputerTestServerDialog?, String, Int) -> Unit
    ) {
        // All entries go into one ListResponse inside res; an empty list yields one ListResponse
        // with an empty idc_list.
        val res = SpeedListRes()
        val idcList = ArrayList<SpeedListRes.IdcListResponse>()
        for (i in list) {
            val idcListResponse = SpeedListRes.IdcListResponse()
            idcListResponse.doamin = i.domain
            idcListResponse.port = i.port
            idcListResponse.port_ssl = i.port_ssl
            idcListResponse.innerip = i.innerip
            idcListResponse.realip = i.realip
            idcListResponse.idcid = i.idcid
            idcListResponse.name = i.name
            idcListResponse.id = i.id
            idcList.add(idcListResponse)
        }

        val lis = SpeedListRes.ListResponse()
        lis.idc_list = idcList

        val listResponses = ArrayList<SpeedListRes.ListResponse>()
        listResponses.add(lis)
        res.list = listResponses

        val testNetworkManager = TestNetworkManager()
        testNetworkManager.prepareTestNetwork(res, false, true)

        val testDialog = CloudComputerTestServerDialog(mContext)
        // Not cancelable, so back presses and outside touches do not dismiss it; the dialog's own
        // cancel action reaches cancelTest.
        testDialog.setCancelable(false)
        testDialog.setOnClickListener(object : CloudComputerTestServerDialog.TestClickListener {
            override fun cancelTest() {
                // The callback is detached before cancel so no late result reaches block after the
                // user cancels.
                testNetworkManager.setCallback(null)
                testNetworkManager.cancel()
                if (mTestServerDialog === testDialog) mTestServerDialog = null
            }
        })
        testDialog.create()
        mTestServerDialog = testDialog

        testNetworkManager.setCallback(object : TestNetworkManager.OnTestNetworkListener {
            override fun onTestNetworkResult(
                status: Int,
                progress: Int,
                info: SpeedListRes.IdcListResponse?,
                usableIdcList: ArrayList<SpeedListRes.IdcListResponse>?
            ) {
                val string = "-onTestNetworkResult--> status = $status ,progress = $progress"
                GSLog.info(string)
                when (status) {
                    TestNetworkManager.STATUS_NONE -> {
                        testDialog.setProgress(0)
                        // block gets an empty string for every status except STATUS_COMPLETE,
                        // which is the only case that carries the usable server list as JSON.
                        block(testDialog, "", status)
                    }

                    TestNetworkManager.STATUS_TESTING -> {
                        testDialog.setProgress(progress)
                        block(testDialog, "", status)
                    }

                    TestNetworkManager.STATUS_COMPLETE -> {
                        testDialog.setProgress(progress)
                        Log.d(
                            "speedtest",
                            "提交给 Presenter 的 JSON: " + GsonHelper.getGson()
                                .toJson(TestNetworkHelper.getUsableIdcList(true))
                        )
                        // The list is read again from TestNetworkHelper rather than taken from
                        // usableIdcList, so the JSON reflects that helper's state at this moment.
                        block(
                            testDialog,
                            GsonHelper.getGson()
                                .toJson(TestNetworkHelper.getUsableIdcList(true) ?: ""),
                            status
                        )
                        if (mTestServerDialog === testDialog) mTestServerDialog = null
                    }

                    // Progress is left as it was on error; the dialog is still passed to block.
                    TestNetworkManager.STATUS_ERROR -> {
                        block(testDialog, "", status)
                        if (mTestServerDialog === testDialog) mTestServerDialog = null
                    }
                }
            }
        })

    }
}
