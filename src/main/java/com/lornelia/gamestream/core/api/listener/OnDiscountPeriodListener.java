/*
 * Callback pair for a discount-period request: DiscountPeriodRes on success, a DLFailLog on
 * failure.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.DiscountPeriodRes;

public interface OnDiscountPeriodListener {
    void onDiscountPeriodSuccess(DiscountPeriodRes res);

    void onDiscountPeriodFailed(DLFailLog failLog);
}
