/*
 * Fades between loading tip texts. setLoadingText filters the tips, shows the first one without
 * animation and schedules a runnable that moves to the next tip every 3 s, cycling, and
 * reschedules itself. The cycle stops with fewer than two tips, when new tips replace the old
 * ones, or when the view detaches.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.lornelia.gamestream.core.bean.LoadingTips;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the loading tips one after another, switching every few seconds while attached.
 */
public class TextSwitchView extends TextSwitcher {

    private static final long SWITCH_INTERVAL_MS = 3000;

    private final List<String> mTips = new ArrayList<>();
    private int mIndex;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // With zero or one tip the runnable ends without rescheduling, so a single tip stays
            // still.
            if (mTips.size() > 1) {
                // Wraps around, e.g. three tips go 0, 1, 2, 0.
                mIndex = (mIndex + 1) % mTips.size();
                setText(mTips.get(mIndex));
                postDelayed(this, SWITCH_INTERVAL_MS);
            }
        }
    };

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory builds the two TextViews that the switcher alternates between.
        setFactory(() -> {
            TextView tv = new TextView(getContext());
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            return tv;
        });
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setLoadingText(List<LoadingTips> tips) {
        // Cancels the pending step first so repeated calls never leave two cycles running.
        removeCallbacks(mNext);
        mTips.clear();
        if (tips != null) {
            for (LoadingTips tip : tips) {
                if (tip != null && !TextUtils.isEmpty(tip.getContent())) {
                    mTips.add(tip.getContent());
                }
            }
        }
        mIndex = 0;
        // setCurrentText changes the text without the fade; setText in the runnable animates.
        setCurrentText(mTips.isEmpty() ? "" : mTips.get(0));
        postDelayed(mNext, SWITCH_INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the cycle when the view leaves the window; it does not restart on reattach unless
        // setLoadingText is called again.
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
