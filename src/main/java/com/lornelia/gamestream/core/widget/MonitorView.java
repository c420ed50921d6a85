/*
 * Shows a streaming-session stats overlay in which each metric has a text label and a scrolling
 * line chart. Callers push values through the public refresh methods. Each one sets the label only
 * when the given text is non-empty, then appends the numeric value to that metric's chart. Every
 * refresh call does nothing until enableMonitorView(true) is called, because the flag starts
 * false. The five charts are styled once at construction with empty data, and each chart's single
 * data set is created on its first refresh.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.github.mikephil.chart.charts.LineChart;
import com.github.mikephil.chart.components.Legend;
import com.github.mikephil.chart.components.YAxis;
import com.github.mikephil.chart.data.Entry;
import com.github.mikephil.chart.data.LineData;
import com.github.mikephil.chart.data.LineDataSet;
import com.github.mikephil.chart.interfaces.datasets.ILineDataSet;

public class MonitorView extends LinearLayout{
    /**
     * Defaults to false, so all refresh methods return early until it is set to true; the close
     * button and chart setup do not depend on it.
     */
    private boolean enableMonitorView;
    private TextView mTvMonitorViewResolution;
    private TextView mTvMonitorRTT;
    private TextView mTvMonitorFps;
    private TextView mTvMonitorSpeed;
    private TextView mTvMonitorHwLatency;
    private TextView mTvMonitorPacketLossRate;

    private LineChart mLCMonitorRtt;
    private LineChart mLCMonitorFPS;
    private LineChart mLCMonitorNetowrkSpeed;
    private LineChart mLCMonitorHwLatency;
    private LineChart mLCMonitorPacketLossRate;

    private OnMonitorViewCloseListener mListener;

    public MonitorView(Context context) {
        super(context);
        init(context);
    }

    public MonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MonitorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){

        // Passing this as the root attaches the layout's children directly to this LinearLayout,
        // so the findViewById calls below find them.
        LayoutInflater.from(context)
                .inflate(R.layout.dl_monitor_view, this);


        mTvMonitorViewResolution = (TextView) findViewById(R.id.tv_monitor_resolution_value);
        mTvMonitorRTT = (TextView) findViewById(R.id.tv_monitor_rtt);
        mTvMonitorFps = (TextView) findViewById(R.id.tv_monitor_fps);
        mTvMonitorSpeed = (TextView) findViewById(R.id.tv_monitor_speed);
        mTvMonitorHwLatency = (TextView)findViewById(R.id.tv_monitor_hw_latency_value);
        mTvMonitorPacketLossRate = (TextView) findViewById(R.id.tv_monitor_packet_loss_value);

        mLCMonitorRtt = (LineChart) findViewById(R.id.line_char_rtt);
        mLCMonitorFPS = (LineChart) findViewById(R.id.line_char_fps);
        mLCMonitorNetowrkSpeed = (LineChart) findViewById(R.id.line_char_dl_speed);
        mLCMonitorHwLatency = (LineChart) findViewById(R.id.line_char_hw_latency);
        mLCMonitorPacketLossRate = (LineChart)findViewById(R.id.line_char_packet_loss_rate);

        // Routes the close click to the listener registered by setOnMonitorViewCloseListener; with
        // no listener set, the click is ignored.
        findViewById(R.id.iv_close_monitor_view).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mListener != null) {
                    mListener.onCloseMonitorView();
                }

            }
        });
        // Must run after the chart fields are assigned, because initLineChart compares its
        // argument with mLCMonitorNetowrkSpeed to choose the viewport offsets.
        initLinchart();
    }

    public void setOnMonitorViewCloseListener(OnMonitorViewCloseListener listener){
        mListener = listener;
    }


    private void initLinchart() {
        initLineChart(mLCMonitorRtt);
        initLineChart(mLCMonitorFPS);
        initLineChart(mLCMonitorNetowrkSpeed);
        initLineChart(mLCMonitorHwLatency);
        initLineChart(mLCMonitorPacketLossRate);

    }

    private void initLineChart(LineChart mLineChart) {
        // The refresh helpers skip any chart whose getLineData() is null, so every chart gets an
        // empty LineData here and its data set is added later, on the first value.
        LineData data = new LineData();
        data.setValueTextColor(Color.WHITE);

        mLineChart.getDescription().setEnabled(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setTouchEnabled(false);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        mLineChart.setPinchZoom(false);
        mLineChart.setBackgroundColor(Color.TRANSPARENT);

        //当是网络速度的linechart则offsetTop=15,其余的设置为0
        if (mLineChart == mLCMonitorNetowrkSpeed){
            mLineChart.setViewPortOffsets(10f, 15f, 10f, 0f);
        }else {
            mLineChart.setViewPortOffsets(10f, 0f, 10f, 0f);
        }

        mLineChart.setData(data);
        mLineChart.setBackground(getContext().getResources().getDrawable(R.drawable.dl_shape_monitor_char_bg));

        Legend chartLegend = mLineChart.getLegend();
        chartLegend.setEnabled(false);

        YAxis yAxis = mLineChart.getAxisLeft();
        yAxis.setEnabled(false);
        // Pads the left axis range above and below the plotted values so the line stays clear of
        // the chart's top and bottom edges.
        yAxis.setSpaceTop(40);
        yAxis.setSpaceBottom(40);

        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.getXAxis().setEnabled(false);

    }

    public void enableMonitorView(boolean enable){
        enableMonitorView = enable;
    }

    /**
     * Counts speed samples that were skipped. Only refreshNetworkSpeedLineChar advances it, and it
     * stops at 5. It is never reset, so each view instance skips only its first five samples.
     */
    private int mSpeedWarmupCount = 0;
    public void refreshResolution(String resolution){
        if (!enableMonitorView) {
            return;
        }
        if (!TextUtils.isEmpty(resolution)) {
            mTvMonitorViewResolution.setText(resolution);
        }

    }

    public void refreshNetworkSpeed(String speed,int durationSpeed){
        if (!enableMonitorView) {
            return;
        }
        if (!TextUtils.isEmpty(speed)) {
            mTvMonitorSpeed.setText(speed);
        }
        // The chart is updated even when the speed text is empty; only the label update depends on
        // the text.
        refreshNetworkSpeedLineChar(durationSpeed);
    }
    public void refreshFps(String fps, int durationFps){
        if (!enableMonitorView) {
            return;
        }
        if (!TextUtils.isEmpty(fps)) {
            mTvMonitorFps.setText(fps);
        }
        refreshCommonLineChar(mLCMonitorFPS, durationFps, R.color.dl_monitor_fps, "fps");

    }
    public void refreshRtt(String rtt, int durationRtt){
        if (!enableMonitorView) {
            return;
        }
        if (!TextUtils.isEmpty(rtt)) {
            mTvMonitorRTT.setText(rtt);
        }
        refreshCommonLineChar(mLCMonitorRtt, durationRtt, R.color.dl_monitor_rtt, "rtt");
    }

    public void refreshHwLatency(String hwLatency,int durationHwLatency){
        if (!enableMonitorView) {
            return;
        }
        if (!TextUtils.isEmpty(hwLatency)){
            mTvMonitorHwLatency.setText(hwLatency);
        }
        refreshCommonLineChar(mLCMonitorHwLatency,durationHwLatency,R.color.dl_monitor_hw_latency,"hw");
    }
    public void refreshPacketLossRate(String packetLossRate, int durationPacketLossRate) {
        if (!enableMonitorView) {
            return;
        }
        if (!TextUtils.isEmpty(packetLossRate)){
            mTvMonitorPacketLossRate.setText(packetLossRate);
        }
        // Caps the plotted value at 100, so an input of 130 is drawn as 100 while the label still
        // shows the caller's text.
        refreshCommonLineChar(mLCMonitorPacketLossRate,Math.min(durationPacketLossRate,100),R.color.dl_monitor_packet_loss_rate,"loss");
    }

    private void refreshNetworkSpeedLineChar(int speed) {
        // 前5次的速度数据不绘制
        if (mSpeedWarmupCount < 5) {
            mSpeedWarmupCount++;
            return;
        }
        // Unlike refreshCommonLineChar, this path adds no (0,0) seed point, so the first plotted
        // speed sits at x=0.
        LineData data = mLCMonitorNetowrkSpeed.getLineData();

        if (data != null) {

            ILineDataSet set = data.getDataSetByIndex(0);

            if (set == null) {
                set = createSpeedSet(getContext().getResources().getColor(R.color.dl_monitor_network_speed));
                data.addDataSet(set);
            }

            // Integer division truncates before plotting, so 3000 becomes 3000/1024 = 2 and any
            // value below 1024 plots as 0.
            data.addEntry(new Entry(set.getEntryCount(), speed/1024 ), 0);
            mLCMonitorNetowrkSpeed.notifyDataSetChanged();

            // Shows at most 60 x units and scrolls to the newest point, so once more than 60
            // samples exist older ones move out of view on the left.
            mLCMonitorNetowrkSpeed.setVisibleXRangeMaximum(60);
            mLCMonitorNetowrkSpeed.moveViewToX(data.getEntryCount());
        }
    }
    /**
     * Shared by the RTT, FPS, hardware-latency and packet-loss charts. It creates the data set on
     * first use with the given label and color resource, then appends the value at the next x
     * position.
     */
    private void refreshCommonLineChar(LineChart chart, float duration, int colorid,String chartName) {
        LineData data = chart.getLineData();

        if (data != null) {

            ILineDataSet set = data.getDataSetByIndex(0);

            if (set == null) {
                set = createSet(chartName,getContext().getResources().getColor(colorid));
                data.addDataSet(set);
            }
            // The first value on an empty set is preceded by a (0,0) point, so the line always
            // rises from zero.
            if (set.getEntryCount() == 0){
                data.addEntry(new Entry(0f,0f),0);
            }


            // The entry count is read after the seed, so the first real value goes to x=1 beside
            // (0,0), and later values go to 2, 3 and so on.
            data.addEntry(new Entry(set.getEntryCount(), duration), 0);
            chart.notifyDataSetChanged();

            chart.setVisibleXRangeMaximum(60);
            chart.moveViewToX(data.getEntryCount());
        }
    }

    /**
     * Used only for the network speed chart. Unlike createSet, it draws a cubic Bezier curve with
     * intensity 0.15 for a smoothed line.
     */
    private LineDataSet createSpeedSet(int color) {
        LineDataSet set = new LineDataSet(null, "speed");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(color);
        set.setLineWidth(1f);
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setDrawCircleHole(false);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setCubicIntensity(0.15f);
        return set;
    }

    private LineDataSet createSet(String label,int color) {
        LineDataSet set = new LineDataSet(null, label);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(color);
        set.setLineWidth(1f);
        set.setDrawValues(false);
        set.setDrawCircleHole(false);
        set.setDrawCircles(false);

        return set;
    }

    /**
     * Implemented by the host to react when the user taps the close icon.
     */
    public interface OnMonitorViewCloseListener{
        void onCloseMonitorView();
    }
}
