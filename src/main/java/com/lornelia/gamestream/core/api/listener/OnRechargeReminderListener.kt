/*
 * Callback contract for a recharge reminder result, passing a success flag, the wrapped response,
 * a message and an error object, all declared non-null.
 */
package com.lornelia.gamestream.core.api.listener

import com.lornelia.gamestream.core.io.ResponseBean
import com.fenreren.cloud.data.io.CommonErrRes
import com.lornelia.gamestream.core.io.connection.RechargeReminderRes

interface OnRechargeReminderListener {
    fun onRechargeReminder(
        success: Boolean,
        rechargeReminderRes: ResponseBean<RechargeReminderRes>,
        msg: String,
        errRes: CommonErrRes,
    )
}
