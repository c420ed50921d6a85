// Stand-in for Android-PickerView 3.x (not served): a dialog of wheels for the chosen date/time fields,
// kept within the range, that hands the picked date to its listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder b;

    private TimePickerView(Builder b) {
        this.b = b;
    }

    public void show() {
        Calendar date = (Calendar) (b.date != null ? b.date : Calendar.getInstance()).clone();
        LinearLayout row = new LinearLayout(b.context);
        NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (b.type != null && i < b.type.length && !b.type[i]) continue;
            NumberPicker p = new NumberPicker(b.context);
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            p.setMinValue(field == Calendar.YEAR ? (b.start != null ? b.start.get(Calendar.YEAR) : 1900)
                    : date.getActualMinimum(field) + offset);
            p.setMaxValue(field == Calendar.YEAR ? (b.end != null ? b.end.get(Calendar.YEAR) : 2100)
                    : date.getMaximum(field) + offset);
            p.setValue(date.get(field) + offset);
            p.setWrapSelectorWheel(b.cyclic);
            pickers[i] = p;
            row.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        new AlertDialog.Builder(b.context)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    Calendar picked = (Calendar) date.clone();
                    picked.set(Calendar.DAY_OF_MONTH, 1);
                    for (int i = 0; i < FIELDS.length; i++) {
                        if (pickers[i] == null || FIELDS[i] == Calendar.DAY_OF_MONTH) continue;
                        picked.set(FIELDS[i], pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
                    }
                    int day = pickers[2] != null ? pickers[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
                    picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    if (b.start != null && picked.before(b.start)) picked = (Calendar) b.start.clone();
                    if (b.end != null && picked.after(b.end)) picked = (Calendar) b.end.clone();
                    b.listener.onTimeSelect(picked.getTime(), null);
                })
                .show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type;
        private Calendar date, start, end;
        private boolean cyclic;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) { this.type = type; return this; }
        public Builder setDate(Calendar date) { this.date = date; return this; }
        public Builder setRangDate(Calendar start, Calendar end) { this.start = start; this.end = end; return this; }
        public Builder setCyclic(boolean cyclic) { this.cyclic = cyclic; return this; }
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) { return this; }
        public Builder isCenterLabel(boolean centerLabel) { return this; }
        public Builder setDividerColor(int color) { return this; }
        public Builder setContentSize(int sp) { return this; }
        public Builder setDecorView(ViewGroup decorView) { return this; }
        public TimePickerView build() { return new TimePickerView(this); }
    }
}
