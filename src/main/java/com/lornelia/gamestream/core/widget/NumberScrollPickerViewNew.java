/*
 * A two-wheel picker that lets the user choose hours and minutes and reports the choice as a total
 * number of minutes. The constructor inflates the layout, looks up both WheelViews and then fills
 * them, so findViews has to run before initViews. Each wheel's selection listener copies the
 * chosen label into the hour or minute string. getMinute parses those two strings into one total.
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

public class NumberScrollPickerViewNew extends LinearLayout {
    private WheelView mWheelViewHour ,mWheelViewMinute;
    List<String> mHoursList = new ArrayList<>();
    List<String> mMinuteList= new ArrayList<>();


    /**
     * Labels of the current selection, kept as zero-padded text; they are set to "1" and "0"
     * before either wheel is scrolled.
     */
    private String hour ,minute;


    public NumberScrollPickerViewNew(Context context) {
        this(context,null);
    }

    public NumberScrollPickerViewNew(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NumberScrollPickerViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.dl_layout_number_scroll_picker_view_new,this);
        findViews(view);
        initViews();
    }

    private void findViews(View rootView) {
        mWheelViewHour = (WheelView)rootView.findViewById(R.id.wheelview_hour);
        mWheelViewMinute = (WheelView)rootView.findViewById(R.id.wheelview_minute);
    }

    public void startNumberScorllPickerView(int mHour,int mMinute){
        setVisibility(View.VISIBLE);
    }

    private void initViews() {
        // Builds labels "01" through "11"; values below 10 get a leading zero so every label is
        // two characters wide.
        for (int i = 1; i < 12; i++) {
            mHoursList.add(i < 10 ? "0" + String.valueOf(i) : String.valueOf(i));
        }

        // Minute labels run from "00" to "59", one per index, so index and minute value match.
        for (int i = 0; i < 60; i++) {
            mMinuteList.add(i < 10 ? "0" + String.valueOf(i) : String.valueOf(i));
        }

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(mHoursList);
        ArrayWheelAdapter<String> minuteAdapter = new ArrayWheelAdapter<>(mMinuteList);
        //循环滚动
        mWheelViewHour.setCyclic(false);
        mWheelViewMinute.setCyclic(false);
        mWheelViewHour.setCurrentItem(0);
        mWheelViewMinute.setCurrentItem(0);
        // These match the entries at index 0, so getMinute returns 60 even if the user never
        // scrolls.
        hour = "1";
        minute = "0";
        mWheelViewHour.setAdapter(adapter);
        mWheelViewMinute.setAdapter(minuteAdapter);


        mWheelViewHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index comes from an adapter built over this same list, so it maps straight
                // to a label.
                hour = mHoursList.get(index);
            }
        });
        mWheelViewMinute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                minute = mMinuteList.get(index);
            }
        });
    }

    /**
     * Returns hours times 60 plus minutes; for example, labels "02" and "30" parse to 2 and 30,
     * giving 150. A null label counts as zero.
     */
    public int getMinute(){
        int mHour = 0;
        if(null != hour){
            mHour = Integer.parseInt(hour);
        }
        int mMinute = 0;
        if(null != minute){
            mMinute = Integer.parseInt(minute);
        }

        return mHour * 60 + mMinute;
    }
}
