/*
 * Builds, in code, a centred vertical column that holds a spinner on a dark, mostly opaque
 * background with a white label below it, shown only when setText receives non-empty text.
 */
package com.fenreren.cloud.core.common.component.dialoglayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的转圈与文字
 */
public class DLProgressbarLayer extends LinearLayout {
    private final TextView mText;

    public DLProgressbarLayer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // ARGB colour with alpha 0xCC, about 80% opaque black.
        setBackgroundColor(0xCC000000);
        addView(new ProgressBar(context));
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setVisibility(View.GONE);
        addView(mText);
    }

    public void setText(String text) {
        mText.setText(text);
        mText.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
