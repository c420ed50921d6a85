package com.lornelia.gamestream.core.bean

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo

/**
 * @Description: 包含更多列表
 */
class MyKeyboardListBean(
    val list: List<KeyboardInfo> = mutableListOf()
) : INoProguard
