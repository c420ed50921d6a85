/*
 * Keeps one HttpProxyCacheServer for the whole process, built from the AppInfo context the first
 * time the object is used.
 */
package com.fenreren.cloud.components

import com.evvovia.base.components.AppInfo
import com.danikula.videocache.HttpProxyCacheServer

object ProxyCacheServerHolder {
    val cacheServer: HttpProxyCacheServer = HttpProxyCacheServer(AppInfo.getContext())
}
