package com.lornelia.gamestream.core.widget.menufloatwindow.bean

/**
 * 是否有录音权限
 */
data class HaveRecordAudioPerimission(val isHaveRecordAudioPerimission: Boolean)
