// Stand-in for the renamed MPAndroidChart copy (not served): one data point.
package com.github.mikephil.chart.data;

public class Entry {
    private final float x, y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public float getY() { return y; }
}
