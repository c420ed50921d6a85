/*
 * Shows a full-width bottom sheet with a date picker limited to today or earlier, and hands the
 * chosen day to an OnDateSelect callback on confirm. Construction inflates and binds the layout,
 * then sizes the window. enter builds a Date, notifies the callback and dismisses, while cancel
 * only dismisses.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends Dialog {

    @BindView(R2.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R2.id.tv_enter)
    TextView tv_enter;

    @BindView(R2.id.date_picker)
    DatePicker mDatePicker;

    private Unbinder unbinder;

    /**
     * Optional. Set it through setOnDateSelect before the user confirms, or the choice is dropped.
     */
    private OnDateSelect onDateSelect;

    public DatePickerDialog(@NonNull Context context) {
        super(context, R.style.dark_CommonDialog);
        initView();
        initDialog();
    }

    private void initView() {
        @SuppressLint("InflateParams") View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_date, null);
        setContentView(inflate);
        unbinder = ButterKnife.bind(this, inflate);
        // The max date is the current moment, so later days cannot be picked.
        mDatePicker.setMaxDate(System.currentTimeMillis());

        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measures the picker at its natural size, with no size limits.
        mDatePicker.measure(width, hight);
    }

    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full screen width at the bottom edge; the height follows the content.
        attributes.width = ScreenUtil.getScreenW();
        attributes.gravity = Gravity.BOTTOM;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    @OnClick(R2.id.tv_cancel)
    public void cancel() {
        dismiss();
    }

    @OnClick(R2.id.tv_enter)
    public void enter() {
        // The calendar starts at the current time and only year, month and day are replaced, so
        // the Date keeps the current hour, minute and second. DatePicker months are zero-based
        // like Calendar.MONTH, so month 0 maps to January unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mDatePicker.getYear());
        calendar.set(Calendar.MONTH, mDatePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, mDatePicker.getDayOfMonth());
        Date date = calendar.getTime();
        if (onDateSelect != null) onDateSelect.onDate(date);
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        try {
            // A repeat dismiss makes unbind throw, and the catch swallows it.
            if (unbinder != null) unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnDateSelect(OnDateSelect onDateSelect) {
        this.onDateSelect = onDateSelect;
    }

    public interface OnDateSelect {
        void onDate(Date date);
    }
}
