/*
 * Wraps a TwinklingRefreshLayout that uses a ProgressLayout header and records whether a refresh
 * or a load-more was last started. Each start/on override runs the base behaviour first and then
 * records REFRESH or LOAD. resetLayoutState calls the finish method that matches the recorded
 * state and then returns the state to DEFAULT.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class VoiceRefreshLayout extends TwinklingRefreshLayout {

    public static final int DEFAULT = 0;
    public static final int REFRESH = 1;
    public static final int LOAD = 2;

    /**
     * Holds DEFAULT, REFRESH or LOAD. The start/on overrides set it, and only resetLayoutState
     * clears it.
     */
    private int mRefreshState = DEFAULT;

    public VoiceRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VoiceRefreshLayout(Context context) {
        this(context, null);
    }

    public VoiceRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void startRefresh() {
        super.startRefresh();
        mRefreshState = REFRESH;
    }

    @Override
    public void startLoadMore() {
        super.startLoadMore();
        mRefreshState = LOAD;
    }

    @Override
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        mRefreshState = REFRESH;
    }

    @Override
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        mRefreshState = LOAD;
    }

    private void init() {
        setHeaderView(new ProgressLayout(getContext()));
    }


    /**
     * 恢复刷新布局状态，不满足状态无法刷新
     */
    public void resetLayoutState() {
        // Only the recorded operation is finished. In DEFAULT neither finish method is called, yet
        // the state is still set to DEFAULT.
        if (mRefreshState == REFRESH) {
            finishRefreshing();
        } else if (mRefreshState == LOAD) {
            finishLoadmore();
        }

        mRefreshState = DEFAULT;
    }
}
