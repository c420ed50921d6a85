/*
 * Watches the decor view's visible window height on every global layout and passes the change in
 * pixels to a callback. A drop of more than 200 px reports the keyboard as shown; a rise of more
 * than 200 px reports it as hidden. The first layout only records a baseline, and
 * screenStateChange resets it so the next layout records a new one. A callback can be attached
 * only through setListener, because the setter is private.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出和收起：根视图可见高度变化超过 200px 视为软键盘变化
 */
public class SoftKeyBoardListener {

    private final View mRootView;
    /**
     * Baseline visible height; 0 means it has not been measured yet.
     */
    private int mRootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    public SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int visibleHeight = visibleHeight();
                // The first measurement after construction or a reset only sets the baseline and
                // fires no callback.
                if (mRootViewVisibleHeight == 0) {
                    mRootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (mRootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // With a baseline of 2000 and a visible height of 1200, keyBoardShow(800) fires
                // and the baseline becomes 1200. Changes of 200 px or less fire nothing and keep
                // the old baseline, so they add up against it.
                if (mRootViewVisibleHeight - visibleHeight > 200) {
                    if (mListener != null) mListener.keyBoardShow(mRootViewVisibleHeight - visibleHeight);
                    // The baseline moves even when no listener is set.
                    mRootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - mRootViewVisibleHeight > 200) {
                    if (mListener != null) mListener.keyBoardHide(visibleHeight - mRootViewVisibleHeight);
                    mRootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    private int visibleHeight() {
        Rect r = new Rect();
        // The visible frame excludes the area the soft keyboard covers.
        mRootView.getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    /**
     * 横竖屏切换后重新记录可见高度
     */
    public void screenStateChange() {
        mRootViewVisibleHeight = 0;
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        mListener = listener;
    }

    public static SoftKeyBoardListener setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(listener);
        return softKeyBoardListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
