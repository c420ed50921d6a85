/*
 * Success-only callback that delivers a FreeFlowBean; it has no failure method.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.bean.FreeFlowBean;

public interface OnIsFreeFlowListener {
    void onSuccess(FreeFlowBean freeFlowBean);
}
