/*
 * On each global layout, takes the keyboard height as the gap between the bottom of the root view
 * and the bottom of the visible window frame. It reports a value only when it differs from the
 * last one reported.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 计算软键盘高度，变化时回调(收起时为 0)
 */
public class SoftProvider {

    private final View mRootView;
    private final OnSoftHeightChangeListener mListener;
    /**
     * Starts at -1, so the first measurement is always reported, even 0.
     */
    private int mLastHeight = -1;

    public SoftProvider(Activity activity, View rootView, OnSoftHeightChangeListener listener) {
        mRootView = rootView != null ? rootView : activity.getWindow().getDecorView();
        mListener = listener;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this::measure);
    }

    private void measure() {
        View root = mRootView.getRootView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        int height = root.getHeight() - rect.bottom;
        // A gap under a fifth of the root height counts as no keyboard: with a root of 2000, a 150
        // px gap becomes 0 and a 900 px gap is reported.
        if (height < root.getHeight() / 5) {
            height = 0;
        }
        if (height != mLastHeight) {
            mLastHeight = height;
            if (mListener != null) mListener.onSoftHeightChange(height);
        }
    }

    public interface OnSoftHeightChangeListener {
        void onSoftHeightChange(int height);
    }
}
