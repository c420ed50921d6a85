/*
 * Wraps exactly one FreeFlowBean in its single info field.
 */
package com.lornelia.gamestream.core.bean

data class BSFreeFlowBean(val info: FreeFlowBean) : INoProguard
