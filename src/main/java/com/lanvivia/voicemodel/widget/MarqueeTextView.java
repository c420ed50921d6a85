/*
 * Keeps a TextView marquee running without real focus or selection by always reporting both states
 * as true.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 对TextView拓展，使其滚动起来。TextView实现滚动的两个前提是isSelected和isFocused返回true
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 始终视为获得焦点，保证跑马灯滚动
     */
    @Override
    public boolean isFocused() {
        // Scrolling still needs single-line text with marquee ellipsizing; these overrides do not
        // set either one.
        return true;
    }

    /**
     * 始终处于选中状态
     */
    @Override
    public boolean isSelected() {
        return true;
    }
}
