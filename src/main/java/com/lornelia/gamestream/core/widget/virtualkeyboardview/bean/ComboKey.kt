package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean

import java.io.Serializable

/**
 * 按键事件,支持组合按键
 * @property keyName String 键名
 * @property holdInterval Long     keyDown 和 keyUp 之间的间隔 hold time
 * @property interval Long   与下一个按键操作之间的间隔 after interval
 */
data class ComboKey(val keyName: String, val holdInterval: Long, var interval: Long = 0L) : Serializable
