/*
 * Turns raw touch events into single taps with a GestureDetector and reports taps on data rows
 * only. The detector is built for the first RecyclerView seen and rebuilt when a different one
 * passes events. Intercept always returns false, so touches still reach the child views.
 */
package com.lornelia.dlbaselib.recyclerview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;

/**
 * Item touch listener for a RecyclerView whose adapter is a {@link BaseQuickAdapter}:
 * a tap on an item calls {@link #onSimpleItemClick} with the item's data position.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mRecyclerView != rv) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = mRecyclerView.findChildViewUnder(ev.getX(), ev.getY());
                    if (child == null || !(mRecyclerView.getAdapter() instanceof BaseQuickAdapter)) {
                        return false;
                    }
                    BaseQuickAdapter adapter = (BaseQuickAdapter) mRecyclerView.getAdapter();
                    RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(child);
                    // Takes the header rows off: with one header, the row at layout position 3 is
                    // data position 2.
                    int position = vh.getLayoutPosition() - adapter.getHeaderLayoutCount();
                    // Headers give negative positions, and footer or load-more rows fall past the
                    // data size; both are ignored.
                    if (position < 0 || position >= adapter.getData().size()) {
                        return false;
                    }
                    onSimpleItemClick(adapter, child, position);
                    return true;
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(e);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);
}
