package com.fenreren.cloud.data.io.connection

data class TestNetworkInfoExtra (
    val explainCon: String,
    val excellent: Int,         // 优秀情况
    val medium: Int,            // 处于中等
    var max_idc: Int,           // 最大接口数量

    var delay_param: TestNetworkLatencyLevel,    // 接口延时等级: 优良差
    var netWork_param: TestNetworkLatencyLevel  // 网络延时等级: 优良差
)
