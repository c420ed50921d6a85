/*
 * Builds a slide-to-verify panel: a seek bar from 0 to 100 counts as passed only if the user lets
 * go at the maximum, and otherwise snaps back to 0. The listener hears the outcome, true or false,
 * on every release.
 */
package com.fenreren.cloud.core.common.component.dialoglayer;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 滑动验证：把滑块拖到最右端即验证通过，中途松手则复位
 */
public class VerificationCodeLayer extends LinearLayout {
    private OnVerificationCodeListener mListener;

    public interface OnVerificationCodeListener {
        void onOpenLocked(boolean isSuccess);
    }

    public VerificationCodeLayer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView hint = new TextView(context);
        hint.setText("Slide to verify");
        addView(hint);
        SeekBar slider = new SeekBar(context);
        // With a maximum of 100, the release check below means the thumb must be at the far right
        // end.
        slider.setMax(100);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Checked only on release; e.g. letting go at 99 fails and resets, while 100
                // passes and the thumb stays at the end.
                boolean unlocked = seekBar.getProgress() >= seekBar.getMax();
                if (!unlocked) {
                    // The reset happens before the listener is told, so a failure callback sees
                    // the bar already back at 0.
                    seekBar.setProgress(0);
                }
                // With no listener the bar still resets, but the outcome is not reported.
                if (mListener != null) {
                    mListener.onOpenLocked(unlocked);
                }
            }
        });
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnVerificationCodeListener(OnVerificationCodeListener listener) {
        mListener = listener;
    }
}
