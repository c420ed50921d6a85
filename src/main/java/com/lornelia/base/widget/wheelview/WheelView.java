/*
 * Shows an adapter's items as the displayed labels of a NumberPicker whose values 0 to n-1 are the
 * item indexes. An empty adapter becomes one blank label so the picker still has a value. The
 * index set with setCurrentItem is kept and reapplied, clamped, whenever a new adapter arrives.
 */
package com.lornelia.base.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.lornelia.base.widget.wheelview.adapter.WheelAdapter;
import com.lornelia.base.widget.wheelview.listener.OnItemSelectedListener;

/**
 * A scroll wheel of the adapter's items, on the platform {@link NumberPicker}.
 */
public class WheelView extends NumberPicker {

    /**
     * Only setCurrentItem writes this; scrolling changes the picker's value, not this field.
     */
    private int mCurrentItem;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        int n = adapter.getItemsCount();
        String[] labels = new String[Math.max(n, 1)];
        for (int i = 0; i < n; i++) {
            // A null item shows as the text "null".
            labels[i] = String.valueOf(adapter.getItem(i));
        }
        if (n == 0) {
            labels[0] = "";
        }
        // Labels are cleared before the range changes and set after it, so the label array is
        // never paired with a range of a different length.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        // Example: a stored index 5 with a new three-item adapter selects index 2.
        setValue(Math.min(mCurrentItem, labels.length - 1));
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setCurrentItem(int index) {
        mCurrentItem = index;
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        // The listener receives only the new index.
        setOnValueChangedListener((picker, oldVal, newVal) -> listener.onItemSelected(newVal));
    }
}
