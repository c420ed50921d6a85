package com.fenreren.cloud.components

import com.lornelia.base.components.AppInfo
import com.danikula.videocache.HttpProxyCacheServer

object ProxyCacheServerHolder {
    val cacheServer: HttpProxyCacheServer = HttpProxyCacheServer(AppInfo.getContext())
}
