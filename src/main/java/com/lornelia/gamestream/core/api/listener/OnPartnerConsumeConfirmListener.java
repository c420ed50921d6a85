/*
 * Callback pair for partner consume confirmation: PartnerConsumeConfirmRes on success,
 * onPartnerConsumeConfirmFialed with a DLFailLog on failure.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.PartnerConsumeConfirmRes;

public interface OnPartnerConsumeConfirmListener {
    void onPartnerConsumeConfirmSuccess(PartnerConsumeConfirmRes res);

    void onPartnerConsumeConfirmFialed(DLFailLog failLog);
}
