/*
 * Two-wheel picker for a duration, with hour items "01" to "11" and minute items "00" to "59".
 * Selection listeners store the chosen strings, and getMinute converts them to total minutes. Both
 * wheels start at their first item, which matches the stored defaults of one hour and zero
 * minutes.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.base.widget.wheelview.WheelView;
import com.lornelia.base.widget.wheelview.adapter.ArrayWheelAdapter;
import com.lornelia.base.widget.wheelview.listener.OnItemSelectedListener;
import com.lornelia.gamestream.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字选择控件
 */
public class NumberScrollPickerView extends LinearLayout {
    private String hour;
    private String minute;
    List<String> mHoursList = new ArrayList<>();
    List<String> mMinuteList = new ArrayList<>();
    private WheelView mWheelViewHour, mWheelViewMinute;

    public NumberScrollPickerView(Context context) {
        this(context, null);
    }

    public NumberScrollPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberScrollPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化Views
        View rootView = inflate(context, R.layout.dl_layout_number_scroll_picker_view, this);
        findViews(rootView);
        initViews();
    }

    private void findViews(View rootView) {
        mWheelViewHour = (WheelView) rootView.findViewById(R.id.wheelview_hour);
        mWheelViewMinute = (WheelView) rootView.findViewById(R.id.wheelview_minute);
    }

    /**
     * Only makes the picker visible; the arguments are not applied to the wheels.
     */
    public void startNumberScorllPickerView(int mHour, int mMinute) {
        setVisibility(View.VISIBLE);
    }

    private void initViews() {
        // The loop stops before 12, so there are eleven hour entries, each zero-padded to two
        // digits.
        for (int i = 1; i < 12; i++) {
            String str;
            if (i < 10) {
                str = "0" + i;
            } else {
                str = String.valueOf(i);
            }
            mHoursList.add(str);
        }

        for (int i = 0; i < 60; i++) {
            String str;
            if (i < 10) {
                str = "0" + i;
            } else {
                str = String.valueOf(i);
            }
            mMinuteList.add(str);
        }

        ArrayWheelAdapter<String> hoursAdapter = new ArrayWheelAdapter<String>(mHoursList);
        ArrayWheelAdapter<String> minutesAdapter = new ArrayWheelAdapter<String>(mMinuteList);

        mWheelViewHour.setCyclic(false);
        mWheelViewMinute.setCyclic(false);
        mWheelViewHour.setCurrentItem(0);
        mWheelViewMinute.setCurrentItem(0);
        // These defaults match index 0 of each list, so getMinute gives 60 before any scroll.
        hour = "1";
        minute = "0";
        mWheelViewHour.setAdapter(hoursAdapter);
        mWheelViewMinute.setAdapter(minutesAdapter);
        mWheelViewHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Stores the padded string; parseInt in getMinute later drops the leading zero.
                hour = mHoursList.get(index);
            }
        });
        mWheelViewMinute.setOnItemSelectedListener(
                new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        minute = mMinuteList.get(index);
                    }
                });
    }

    /**
     * Parses the stored strings and returns total minutes; for example "02" and "30" give 2 × 60 +
     * 30 = 150, and a null string counts as 0.
     */
    public int getMinute(){
        int mHour = hour != null ? Integer.parseInt(hour) : 0;
        int mMinute = minute != null ? Integer.parseInt(minute) : 0;

        return mHour * 60 + mMinute;
    }
}
