/*
 * Writes the caller's token into the shared ConstantData.WSS_TOKEN field, where other code reads
 * it later.
 */
package com.lornelia.gamestream.core.utils

import com.lornelia.gamestream.core.constant.ConstantData

object DLGameSDK {

    /**
     * 初始化一个验证token
     * @param token 为null时保存为空字符串
     */
    @JvmStatic
    fun initWssToken(token: String?) {
        ConstantData.WSS_TOKEN = token ?: ""
    }
}
