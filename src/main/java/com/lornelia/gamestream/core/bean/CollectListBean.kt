/*
 * Holds a list of keyboard infos, empty by default; it is not a data class, so equality is by
 * identity.
 */
package com.lornelia.gamestream.core.bean

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo

class CollectListBean(val list: List<KeyboardInfo> = ArrayList()) : INoProguard
