/*
 * SVGAImageView that reports a stored position to a callback each time it is attached to a window.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * 扩展弹窗列表项的动画图，挂到窗口上时通知所在的位置
 */
public class ExpandPopSgImageView extends SVGAImageView {

    private OnItemAttached mOnItemAttached;
    /**
     * -1 means no position is set; onAttachedToWindow skips the callback until a position of 0 or
     * more is given.
     */
    private int mPosition = -1;

    public ExpandPopSgImageView(Context context) {
        super(context);
    }

    public ExpandPopSgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemAttached(OnItemAttached onItemAttached, int position) {
        mOnItemAttached = onItemAttached;
        mPosition = position;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view that is detached and attached again reports again.
        if (mOnItemAttached != null && mPosition >= 0) {
            mOnItemAttached.onItemAttached(mPosition);
        }
    }

    public interface OnItemAttached {
        void onItemAttached(int p);
    }
}
