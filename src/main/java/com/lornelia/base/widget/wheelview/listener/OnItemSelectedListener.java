/*
 * Receives the wheel's new index after each value change.
 */
package com.lornelia.base.widget.wheelview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
