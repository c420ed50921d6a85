/*
 * Carries one virtual key's settings: style, mode, level, its move layout, per-unit size, names,
 * combined keys, sub-keys, shortcut order and rocker type.
 */
package com.lornelia.gamestream.core.bean

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout

/**
 * Only subKeyConfigs and keyConfig are var, so just those two can be reassigned after
 * construction.
 */
data class SKeySettingBean(
    val keyStyle: Int,
    val keyMode:Int,
    /**
     * 虚拟按键等级.
     */
    val level: Int,
    val customMoveLayout: CustomMoveLayout,
    val perWidth: Int,
    val perHeight: Int,
    val keyName: String?,
    val keyRealName:String?,
    /**
     * 组合按键，字符串拼接
     */
    val combinationKeys: String?,
    var subKeyConfigs: MutableList<SubKeyConfig>?,
    /**
     * 快捷键顺序.
     */
    val index: Int,
    val rockType:Int,
    var keyConfig: KeyConfig?
)
