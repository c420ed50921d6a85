/*
 * A SmartRefreshLayout with a DLRefreshHeader, no footer, and over-scroll drag enabled. Exceptions
 * from touch dispatch and layout are printed rather than rethrown. resetLayoutState finishes a
 * running load-more, or otherwise finishes the refresh.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * describe：下拉刷新组件
 */
public class VoiceSmartRefreshLayout2 extends SmartRefreshLayout {
    private Context mContext;

    public VoiceSmartRefreshLayout2(Context context) {
        this(context, null);
    }

    public VoiceSmartRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        setRefreshHeader(new DLRefreshHeader(mContext));
        setEnableOverScrollDrag(true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // If dispatch throws, the exception is printed and the event is reported as not
            // handled.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //布局异常时捕获，避免崩溃
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复刷新布局状态，不满足状态无法刷新
     */
    public void resetLayoutState() {
        // Any state other than Loading, idle included, goes to finishRefresh.
        if (getState() == RefreshState.Loading) {
            finishLoadMore();
        } else {
            finishRefresh();
        }
    }
}
