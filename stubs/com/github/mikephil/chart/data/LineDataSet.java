// Stand-in for the renamed MPAndroidChart copy (not served): a line's entries and look (colour, width; curve mode and dots are accepted, drawn as straight lines).
package com.github.mikephil.chart.data;

import com.github.mikephil.chart.components.YAxis;
import com.github.mikephil.chart.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private final List<Entry> entries = new ArrayList<>();
    private final String label;
    private int color = 0xFF8CEAFF;
    private float lineWidth = 1f, cubicIntensity = 0.2f;
    private boolean drawValues = true, drawCircles = true, drawCircleHole = true;
    private Mode mode = Mode.LINEAR;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    /**
     * The entries are copied into this set's own list, so later changes to the caller's list do
     * not reach it; MPAndroidChart's DataSet keeps the caller's list itself.
     */
    public LineDataSet(List<Entry> values, String label) {
        if (values != null) entries.addAll(values);
        this.label = label;
    }

    public String getLabel() { return label; }
    @Override public int getEntryCount() { return entries.size(); }
    @Override public Entry getEntryForIndex(int index) { return entries.get(index); }
    @Override public boolean addEntry(Entry e) { return entries.add(e); }
    @Override public int getColor() { return color; }
    @Override public float getLineWidth() { return lineWidth; }
    public void setColor(int color) { this.color = color; }
    public void setLineWidth(float width) { lineWidth = width; }
    public void setDrawValues(boolean draw) { drawValues = draw; }
    public void setDrawCircles(boolean draw) { drawCircles = draw; }
    public void setDrawCircleHole(boolean draw) { drawCircleHole = draw; }
    public void setMode(Mode mode) { this.mode = mode; }
    /**
     * The value is stored as given here; MPAndroidChart clamps it to between 0.05 and 1.
     */
    public void setCubicIntensity(float intensity) { cubicIntensity = intensity; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
}
