package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean

/**
 * 技能键数据模型和方向键数据模型
 */
data class SkillKeyInit(
    // 简易配置的key
    var keyName: String?,
    // 简易配置key的图标头外链地址
    var aliasIcon: String?,
    // 技能键数据模型配置的子键, 方向键对应的也是Key
    var skillKeys: List<SubKeyConfig>?,
    // 记录已配置的按键数量
    var skillIndex: Int,
    // 开关
    val openState: Int
)
