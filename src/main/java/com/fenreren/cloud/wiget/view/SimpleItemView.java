/*
 * Horizontal settings row that inflates its layout, then sets title and tip text from the
 * siv_title and siv_tip attributes. The tip can later be changed with setTip or styled through
 * getTipText.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenreren.cloud.R;

/**
 * 设置页的一行：左侧标题，右侧提示文字和箭头
 */
public class SimpleItemView extends LinearLayout {

    private final TextView mTvTitle;
    private final TextView mTvTip;

    public SimpleItemView(Context context) {
        this(context, null);
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_simple_item, this, true);
        mTvTitle = findViewById(R.id.tv_siv_title);
        mTvTip = findViewById(R.id.tv_siv_tip);
        // An unset attribute gives null, which leaves that text view empty.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleItemView);
        mTvTitle.setText(ta.getString(R.styleable.SimpleItemView_siv_title));
        mTvTip.setText(ta.getString(R.styleable.SimpleItemView_siv_tip));
        ta.recycle();
    }

    public void setTip(String tip) {
        mTvTip.setText(tip);
    }

    public TextView getTipText() {
        // Returns the live TextView, so callers can change its colour, visibility or click
        // handling directly.
        return mTvTip;
    }
}
