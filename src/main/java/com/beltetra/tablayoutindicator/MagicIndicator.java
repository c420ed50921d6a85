/*
 * Hosts one pager navigator as its only child and passes the pager's scroll, selection and
 * scroll-state events on to it. While no navigator is set, those events are dropped. setNavigator
 * detaches the old navigator and clears the child views. It then adds the new navigator, filling
 * the frame, and attaches it, but only if the navigator is a View.
 */
package com.beltetra.tablayoutindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beltetra.tablayoutindicator.abs.IPagerNavigator;

/** Holds one navigator (tab titles and indicator) and passes it the pager's scroll events. */
public class MagicIndicator extends FrameLayout {
    /**
     * Null until setNavigator is called, which is why every forwarding method checks it first.
     */
    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }

    public void setNavigator(IPagerNavigator navigator) {
        // Passing the same navigator again returns early, so it isn't detached and re-attached.
        // For CommonNavigator, re-attaching would rebuild all its views.
        if (mNavigator == navigator) {
            return;
        }
        if (mNavigator != null) {
            mNavigator.onDetachFromMagicIndicator();
        }
        mNavigator = navigator;
        removeAllViews();
        // A navigator that isn't a View is still stored and still gets events. It is never shown
        // and never gets onAttachToMagicIndicator.
        if (mNavigator instanceof android.view.View) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView((android.view.View) mNavigator, lp);
            mNavigator.onAttachToMagicIndicator();
        }
    }
}
