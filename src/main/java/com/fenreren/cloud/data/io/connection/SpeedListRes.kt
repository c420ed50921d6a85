/*
 * Models a speed-test response: a list of resources, each with its own list of IDC entries, plus
 * an extra block of level settings. IdcListResponse entries are comparable, so a sorted list
 * orders them first by queue band and then, within the same band, by delay. Queue sizes fall into
 * three bands: up to 5, 6 to 30, and above 30. An entry in a lower band always sorts first.
 */
package com.fenreren.cloud.data.io.connection

import android.text.TextUtils

data class SpeedListRes(
    var list: ArrayList<ListResponse>? = null,
    val extra: ExtraResponse? = null
) {
    inner class NetworkParamResponse{
        val inferior: Int? = 0
    }

    inner class DelayParamResponse{
        val grand: Int? = 0
        val good: Int? = 0
        val general: Int? = 0
    }

    inner class ExtraResponse{
        val explainCon = ""
        var network_param: NetworkParamResponse? = null// 网络恶劣级别
            private set
        var delay_param: DelayParamResponse? = null // 接口延时级别
            private set
        val grand: Int? = 0
        val good: Int? = 0
        val max_idc: Int? = 0
    }

    class ListResponse{
        val resource_code = ""
        var resid = 0
        val name: String = ""
        val config_desc = ""
        var idc_list: List<IdcListResponse>? = null
    }

    class IdcListResponse:Comparable<IdcListResponse>{

        var idc_id: Int = 0            // idc id
        var delay: String? = ""        // 延时结果
        var resId: String? = ""
        var netFluctuate: Double? = 0.0 // 网络波动幅度
        var queue_num: Int? = 0         // 等待用户数
        val expqueue_num: Int? = 0
        val feequeue_num: Int? = 0
        var level: Int? = 0             // 网络级别
        var doamin: String? = null
        val ip: String = ""
        var port: Int? = null
        var port_ssl: Int? = null
        var is_default: Boolean = false
        var name: String? = null
        var id: Int? = null
        var idcid: Int? = null
        var ping_ip: String? = ""
        var realip: String? = null
        var innerip: String? = null
        val title: String = ""

        /**
         * Fills only the fields used for sorting and grading; every other field keeps its default.
         */
        constructor(id: Int, delay: String, level: Int, netFluctuate: Double, queueNum: Int) {
            this.idc_id = id
            this.delay = delay
            this.netFluctuate = netFluctuate
            this.queue_num = queueNum
            this.level = level
        }
        constructor()

        /**
         * Both queue_num values must be non-null, or !! throws. Example: queues 3 and 4 share the
         * lowest band, so their delays decide the order. Queues 3 and 10 are in different bands,
         * giving 3 - 10 = -7, so this entry sorts first.
         */
        override fun compareTo(other: IdcListResponse): Int {
            val otherQueue = other.queue_num
            val thisQueue = this.queue_num!!
            if ((thisQueue <= 5 && otherQueue!! <= 5))
                return compareDelay(other)
            if (thisQueue > 5 && thisQueue <= 30 && otherQueue!! > 5 && otherQueue <= 30)
                return compareDelay(other)
            if (thisQueue > 30 && otherQueue!! > 30)
                return compareDelay(other)

            return thisQueue - otherQueue!!
        }

        /**
         * 当长度相同则比较时间
         */
        private fun compareDelay(o: Any):Int{
            // A null or empty delay becomes Integer.MAX_VALUE, so it sorts after any measured
            // delay; a non-numeric string makes toInt throw.
            val otherDelay = (o as IdcListResponse).delay.let {
                if (!TextUtils.isEmpty(it)) {
                    it!!.toInt()
                } else Integer.MAX_VALUE
            }
            val thisDelay = this.delay.let {
                if (!TextUtils.isEmpty(it)) {
                    it!!.toInt()
                } else Integer.MAX_VALUE
            }

            // Example: this delay "40" against "25" gives 15, placing this entry after the other.
            return  thisDelay - otherDelay
        }

        companion object{
            val LEVEL_EXCELLENT = 1   // 优质
            val LEVEL_GOOD = 2        // 优良
            val LEVEL_NORMAL = 3      // 一般
        }
    }
}
