/*
 * Single-line TextView whose marquee runs forever without user focus. It is selected at
 * construction and always reports itself focused, which the marquee needs in order to run.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行跑马灯文字，无需获得焦点即可滚动
 */
public class ScrollTextView extends AppCompatTextView {

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        // Reporting focus here only satisfies the marquee check; it does not take real input
        // focus.
        return true;
    }
}
