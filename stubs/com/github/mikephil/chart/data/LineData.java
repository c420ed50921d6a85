// Stand-in for the renamed MPAndroidChart copy (not served): the chart's lines.
package com.github.mikephil.chart.data;

import com.github.mikephil.chart.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> sets = new ArrayList<>();
    private int valueTextColor;

    /**
     * The colour is only stored here; MPAndroidChart's LineData passes it on to every data set it
     * holds.
     */
    public void setValueTextColor(int color) { valueTextColor = color; }
    public void addDataSet(ILineDataSet set) { sets.add(set); }
    public int getDataSetCount() { return sets.size(); }

    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < sets.size() ? sets.get(index) : null;
    }

    public void addEntry(Entry e, int dataSetIndex) {
        ILineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set != null) set.addEntry(e);
    }

    public int getEntryCount() {
        int n = 0;
        for (ILineDataSet s : sets) n += s.getEntryCount();
        return n;
    }
}
