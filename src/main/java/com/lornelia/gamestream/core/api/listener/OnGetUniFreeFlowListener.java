/*
 * Success-only callback that hands over uniFreeFlow as a plain string.
 */
package com.lornelia.gamestream.core.api.listener;

public interface OnGetUniFreeFlowListener {
    void onSuccess(String uniFreeFlow);
}
