package com.lornelia.gamestream.core.widget.menufloatwindow.bean

/**
 * 是否有读写存储权限
 */
data class ShareHaveStoragePermission(val isHaveStoragePermission: Boolean)
