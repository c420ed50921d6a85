/*
 * Declares the callbacks ContextSpeedway implements for stopping, service bind and unbind, and
 * release.
 */
package cn.valronor.sdk

import cn.valronor.sdk.freeflow.speedway.SpeedwayService

interface VpnStateListener {
    fun stop()
    fun onServiceBound(service: SpeedwayService)
    fun onServiceUnbound(service: SpeedwayService)
    fun release()
}
