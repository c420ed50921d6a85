/*
 * Attaches a scroll watcher suited to the kind of view given, and calls the bottom listener when a
 * downward scroll leaves the view unable to scroll further down.
 */
package com.beltetra.matisse.view.bounceview;

import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

/** Watches a scrolling view and reports when it has been scrolled to its bottom. */
public class ScrollPositionHelper {
    public interface OnScrollBottomListener {
        void onScrollBottom();
    }

    /**
     * Read at each check, so it may be set before or after setView.
     */
    private OnScrollBottomListener onScrollBottomListener;

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        this.onScrollBottomListener = listener;
    }

    public void setView(View view) {
        // addOnScrollListener adds to any listeners the RecyclerView already has; only downward
        // scrolls (dy > 0) are checked.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        check(recyclerView);
                    }
                }
            });
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView v, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // setOnScrollListener replaces any listener the list already had. The check
                    // runs once the last item is at least partly visible and the list is not
                    // empty.
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        check(v);
                    }
                }
            });
        } else if (view != null) {
            // Any other non-null view uses setOnScrollChangeListener, which needs API 23, and is
            // checked only when scrollY grows.
            view.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY > oldScrollY) {
                    check(v);
                }
            });
        }
    }

    private void check(View view) {
        // canScrollVertically(1) returning false means there is no room left downward. The
        // listener can fire on each qualifying scroll event while the view is at the bottom.
        if (!view.canScrollVertically(1) && onScrollBottomListener != null) {
            onScrollBottomListener.onScrollBottom();
        }
    }
}
