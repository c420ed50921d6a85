/*
 * Replaces any linear or grid layout manager a caller sets with a FixLinearManager or
 * FixGridLayoutManager, and turns over-scroll off on every call. The new manager copies the
 * orientation and reverse flag, plus the span count for grids.
 */
package com.lanvivia.voicemodel.widget.layoutmannage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that disables over-scroll and swaps linear/grid layout managers for their Fix variants.
 */
public class FixRecyclerView extends RecyclerView {

    public FixRecyclerView(Context context) {
        super(context);
    }

    public FixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Over-scroll is turned off here rather than in the constructors, so every
        // setLayoutManager call reapplies it. The check skips the setter when it is already off.
        if (getOverScrollMode() != OVER_SCROLL_NEVER) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first; in the other
        // order grids would fall into the linear branch and lose their span count.
        if (layout instanceof GridLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layout;
            // Only the span count, orientation and reverse flag are read from the caller's
            // instance; that instance is never attached.
            super.setLayoutManager(new FixGridLayoutManager(getContext(), ((GridLayoutManager) layout).getSpanCount(), linearLayoutManager.getOrientation(), linearLayoutManager.getReverseLayout()));
        } else if (layout instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layout;
            super.setLayoutManager(new FixLinearManager(getContext(), linearLayoutManager.getOrientation(), linearLayoutManager.getReverseLayout()));
        } else {
            super.setLayoutManager(layout);
        }
    }

}
