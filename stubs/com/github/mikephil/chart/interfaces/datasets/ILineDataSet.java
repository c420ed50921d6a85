// Stand-in for the renamed MPAndroidChart copy (not served): a line's entries and look.
package com.github.mikephil.chart.interfaces.datasets;

import com.github.mikephil.chart.data.Entry;

public interface ILineDataSet {
    int getEntryCount();
    Entry getEntryForIndex(int index);
    boolean addEntry(Entry e);
    int getColor();
    float getLineWidth();
}
