/*
 * A LinearLayout that inflates the custom timed-shutdown picker, with cancel and OK buttons around
 * a minute picker, and reports a minute count to a single listener. Cancel hides the layer and
 * reports 0. OK reports the picker's minute value and leaves visibility to the listener.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.NumberScrollPickerViewNew;

/**
 * <pre>
 *     desc   : 页面名称：“定时关闭”点击控制台-定时关闭页面-自定义弹出选择选择界面选择数值滑块 界面
 * </pre>
 */

public class TimedShutdownCustomSelectLayer extends LinearLayout implements View.OnClickListener {
    private TextView mTvActionCancel;

    private TextView mTvActionOk;

    private NumberScrollPickerViewNew mNumberScrollPickerView;

    private OnTimedShutdownCustomListener mListener;

    public TimedShutdownCustomSelectLayer(Context context) {
        super(context);
        init(context);
    }

    public TimedShutdownCustomSelectLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimedShutdownCustomSelectLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this. The inflated layout must contain these three ids with
     * these view types, or the casts or setOnClickListener calls fail.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dl_layout_timed_shutdown_custom,this);
        mTvActionCancel = (TextView) findViewById(R.id.tv_action_cancel);
        mTvActionOk = (TextView) findViewById(R.id.tv_action_ok);
        mNumberScrollPickerView = (NumberScrollPickerViewNew) findViewById(R.id.nspv_hung_up_time);
        mTvActionCancel.setOnClickListener(this);
        mTvActionOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The buttons were looked up once in init, so equals here identifies which of the two was
        // clicked.
        if (v.equals(mTvActionCancel)){
            setVisibility(GONE);
            // 0 is reported as the cancel result; this call never reads the picker.
            if (mListener != null) mListener.onSelect(0);
        }else if (v.equals(mTvActionOk)){
            // The OK path leaves the layer visible, so the listener must hide it if needed.
            if (mListener != null) mListener.onSelect(mNumberScrollPickerView.getMinute());
        }
    }

    public void setOnTimedShutdownCustomListener(OnTimedShutdownCustomListener listener){
        this.mListener = listener;
    }

    public interface OnTimedShutdownCustomListener{
        void onSelect(int minute);
    }
}
