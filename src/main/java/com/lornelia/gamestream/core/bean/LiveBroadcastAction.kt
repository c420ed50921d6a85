/*
 * Immutable event carrying a single integer action code.
 */
package com.lornelia.gamestream.core.bean

data class LiveBroadcastAction(val action:Int)
