/*
 * Pairs an integer status with a text message and implements INoProguard.
 */
package com.lornelia.gamestream.core.bean

data class LiveSendMsgResBean(
    val status: Int,
    val msg: String,
) : INoProguard {

}
