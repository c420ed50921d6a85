// Stand-in for Android-PickerView 3.x (not served): wheel selection listener.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
