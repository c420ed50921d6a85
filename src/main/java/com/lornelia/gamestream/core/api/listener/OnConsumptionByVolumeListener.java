/*
 * Callback pair for a consumption-by-volume request: ConsumptionByVolumeRes on success, a
 * DLFailLog on failure.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.ConsumptionByVolumeRes;

public interface OnConsumptionByVolumeListener {
    void onConsumptionByVolumeSuccess(ConsumptionByVolumeRes res);

    void onConsumptionByVolumeFailed(DLFailLog failLog);
}
