package com.fenreren.cloud.data.io.connection

class ServerTimeoutRes(
    val off_type: Int, //0=剩餘分鐘 1=是到期
    val timeout: Int //off_type=0 剩餘分鐘, off_type=1 到期時間
)
