/*
 * Immutable holder for one selected flag.
 */
package com.lornelia.gamestream.core.bean

data class KeySelectBean(val selected:Boolean)
