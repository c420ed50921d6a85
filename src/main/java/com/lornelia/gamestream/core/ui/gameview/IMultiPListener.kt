/*
 * Declares the callbacks through which multiplayer room events reach an implementer, covering who
 * holds control, relay state and room teardown; it enforces no call order.
 */
package com.lornelia.gamestream.core.ui.gameview

import com.lornelia.games.communication.dlstream.rstp.io.data.RtspRoomRes

/**
 * multiplayer listener
 */
interface IMultiPListener {
    fun updateRoom()
    fun updateUserIdentify(userIdentify:Int, controlType: Int)
    fun retractControl(clientIds: List<RtspRoomRes.ClientId>)
    fun applayControl()
    fun startRelay()
    fun stopRelay()
    fun forgoControl()
    fun destroyRoom(roomNo: String, roomPwd: String)
    //review control permissions
    fun processControl(processClientId: Int, controlStatus: Int, userName: String)
}
