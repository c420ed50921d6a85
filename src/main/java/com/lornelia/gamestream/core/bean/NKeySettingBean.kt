package com.lornelia.gamestream.core.bean

import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout

/**
 *  @Description: key的配置属性
 */
data class NKeySettingBean(
    val level: Int,//键盘层级
    val customMoveLayout: CustomMoveLayout?,//实体
    val perWidth: Int,//键盘宽度
    val perHeight: Int,//高度
    val showAliasType: Int,  //是否显示别名
    val keyStyle : Int //显示样式
)
