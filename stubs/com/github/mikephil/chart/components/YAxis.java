// Stand-in for the renamed MPAndroidChart copy (not served): a value axis with the free space kept above and below the data (percent of the range).
package com.github.mikephil.chart.components;

public class YAxis extends ComponentBase {
    public enum AxisDependency { LEFT, RIGHT }

    private float spaceTop = 10f, spaceBottom = 10f;

    public void setSpaceTop(float percent) { spaceTop = percent; }
    public float getSpaceTop() { return spaceTop; }
    public void setSpaceBottom(float percent) { spaceBottom = percent; }
    public float getSpaceBottom() { return spaceBottom; }
}
