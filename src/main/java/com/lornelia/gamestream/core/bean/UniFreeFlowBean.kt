/*
 * Wraps a single flag string in a data class marked INoProguard.
 */
package com.lornelia.gamestream.core.bean

data class UniFreeFlowBean(val flag:String):INoProguard
