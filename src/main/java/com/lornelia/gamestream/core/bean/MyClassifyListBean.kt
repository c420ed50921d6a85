package com.lornelia.gamestream.core.bean

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData

/**
 * @Description: 包含所有分类
 */
class MyClassifyListBean(
    val list: List<ClassifyData> = mutableListOf()
) : INoProguard
