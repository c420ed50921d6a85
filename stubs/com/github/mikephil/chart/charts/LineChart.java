// Stand-in for the renamed MPAndroidChart copy (not served): a line chart that draws the entries in its visible x window (the last visibleXRangeMaximum
// x units up to the x it was moved to), scaled between the data's low and high plus the left axis' spaces.
package com.github.mikephil.chart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.chart.components.Description;
import com.github.mikephil.chart.components.Legend;
import com.github.mikephil.chart.components.XAxis;
import com.github.mikephil.chart.components.YAxis;
import com.github.mikephil.chart.data.Entry;
import com.github.mikephil.chart.data.LineData;
import com.github.mikephil.chart.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private float offLeft, offTop, offRight, offBottom;
    private float visibleRange = Float.MAX_VALUE, viewX = Float.MAX_VALUE;
    /**
     * These flags are stored but never read, so the chart takes no gestures and draws no grid
     * background, unlike MPAndroidChart.
     */
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom, drawGridBackground;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public LineData getLineData() { return data; }
    public void setData(LineData data) { this.data = data; invalidate(); }
    public void setDrawGridBackground(boolean draw) { drawGridBackground = draw; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void notifyDataSetChanged() { invalidate(); }
    public void setVisibleXRangeMaximum(float range) { visibleRange = range; invalidate(); }
    public void moveViewToX(float x) { viewX = x; invalidate(); }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offLeft = left;
        offTop = top;
        offRight = right;
        offBottom = bottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        // viewX is the right edge of the window here, while MPAndroidChart's moveViewToX puts the
        // given x at the left edge.
        float right = viewX, left = visibleRange == Float.MAX_VALUE ? -Float.MAX_VALUE : viewX - visibleRange;
        float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE, x0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() < left || e.getX() > right) continue;
                lo = Math.min(lo, e.getY());
                hi = Math.max(hi, e.getY());
                x0 = Math.min(x0, e.getX());
                x1 = Math.max(x1, e.getX());
            }
        }
        if (lo > hi) return;
        float span = Math.max(hi - lo, 1e-3f);
        hi += span * axisLeft.getSpaceTop() / 100f;
        lo -= span * axisLeft.getSpaceBottom() / 100f;
        if (visibleRange != Float.MAX_VALUE) x0 = Math.max(x0, right - visibleRange);
        float w = getWidth() - offLeft - offRight, h = getHeight() - offTop - offBottom, xs = Math.max(x1 - x0, 1f);
        paint.setStyle(Paint.Style.STROKE);
        // All sets share one range padded by the left axis's spaces and draw as plain strokes,
        // with no axes, labels, legend, description, circles or fill. Right-axis sets are not
        // scaled apart.
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            Path path = new Path();
            boolean started = false;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() < x0 || e.getX() > right) continue;
                float px = offLeft + (e.getX() - x0) / xs * w, py = offTop + (hi - e.getY()) / (hi - lo) * h;
                if (started) path.lineTo(px, py);
                else path.moveTo(px, py);
                started = true;
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            canvas.drawPath(path, paint);
        }
    }
}
