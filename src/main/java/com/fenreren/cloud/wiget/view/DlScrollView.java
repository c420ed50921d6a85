/*
 * ScrollView that forwards every scroll position change to one optional listener, after the base
 * class has handled it.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView
 */
public class DlScrollView extends ScrollView {

    private OnScrollChanged mOnScrollChanged;

    public DlScrollView(Context context) {
        super(context);
    }

    public DlScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null stops the callbacks.
     */
    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        mOnScrollChanged = onScrollChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChanged != null) {
            mOnScrollChanged.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChanged {
        /**
         * Receives the new and previous horizontal and vertical scroll offsets in pixels.
         */
        void onScroll(int scrollX, int scrollY, int oldX, int oldY);
    }
}
