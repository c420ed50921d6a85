// Stand-in for TwinklingRefreshLayout (not served): a layout around a scrolling child that starts a refresh
// when pulled down at the top and a load-more when pulled up (or, with auto load-more, scrolled) at the
// bottom, shows a header while refreshing, and tells its listener.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true, enableLoadmore = true, autoLoadMore;
    private boolean refreshing, loadingMore;
    private View header;
    private float downY;
    private final int touchSlop;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = () -> {
        View content = content();
        if (autoLoadMore && content != null && !content.canScrollVertically(1) && content.canScrollVertically(-1)) {
            startLoadMore();
        }
    };

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) { this.listener = listener; }
    public void setEnableRefresh(boolean enable) { enableRefresh = enable; }
    public void setEnableLoadmore(boolean enable) { enableLoadmore = enable; }
    public void setAutoLoadMore(boolean auto) { autoLoadMore = auto; }

    /**
     * This takes any View here; TwinklingRefreshLayout's own method takes an IHeaderView, which
     * ProgressLayout implements there.
     */
    public void setHeaderView(View header) {
        if (this.header != null) removeView(this.header);
        this.header = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) return getChildAt(i);
        }
        return null;
    }

    public void startRefresh() {
        if (!enableRefresh || refreshing || loadingMore) return;
        refreshing = true;
        if (header != null) header.setVisibility(VISIBLE);
        post(() -> onRefresh(this));
    }

    public void startLoadMore() {
        if (!enableLoadmore || refreshing || loadingMore) return;
        loadingMore = true;
        post(() -> onLoadMore(this));
    }

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        if (listener != null) listener.onRefresh(refreshLayout);
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        if (listener != null) listener.onLoadMore(refreshLayout);
    }

    public void finishRefreshing() {
        if (!refreshing) return;
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
        if (listener != null) listener.onFinishRefresh();
    }

    public void finishLoadmore() {
        if (!loadingMore) return;
        loadingMore = false;
        if (listener != null) listener.onFinishLoadMore();
    }

    /**
     * This never intercepts, so the header is not dragged along with the finger as in
     * TwinklingRefreshLayout. A pull past the touch slop, with the content at its top or bottom,
     * starts the refresh or load-more at once.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                startRefresh();
            } else if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) {
                startLoadMore();
            }
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }
}
