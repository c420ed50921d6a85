/*
 * Keeps a horizontal row of BottomBarTab views with a single selected index. addItem gives each
 * tab its index and a click handler. Taps and ViewPager page changes from bindViewPage both go
 * through setCurrentItem, which flips the tabs' selected states and reports the change to the
 * listener. mCurrentPosition is the only selection state, and clearTabs resets it to 0.
 */
package com.fenreren.cloud.wiget.view.bottomnavigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部导航栏：横排的 BottomBarTab，点击切换并与 ViewPager 同步
 */
public class BottomBar extends LinearLayout {

    /**
     * Order matches both the child view order and the positions given to the tabs.
     */
    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    /**
     * Starts at 0, so the first tab added is the selected one.
     */
    private int mCurrentPosition;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // The index is the list size before adding, so tabs are numbered 0, 1, 2 in the order they
        // are added; the click lambda reads the position when the click happens.
        tab.setTabPosition(mTabs.size());
        tab.setOnClickListener(v -> setCurrentItem(tab.getTabPosition()));
        // Only marks the tab as selected, with no listener call. With mCurrentPosition 0, only the
        // first tab added starts selected.
        tab.setSelected(mTabs.size() == mCurrentPosition);
        mTabs.add(tab);
        // Width 0 with weight 1 splits the bar evenly, so four tabs get a quarter each.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void clearTabs() {
        mTabs.clear();
        removeAllViews();
        // After clearing, the next tab added (index 0) starts selected.
        mCurrentPosition = 0;
    }

    public int getTabSize() {
        return mTabs.size();
    }

    public BottomBarTab getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < mTabs.size() ? mTabs.get(position) : null;
    }

    /** 当前（切换前）选中的位置 */
    public int getPreItemPosition() {
        // Returns the same value as getCurrentItemPosition. Inside onTabSelected it already holds
        // the new position, so use the prePosition argument there.
        return mCurrentPosition;
    }

    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    public void setCurrentItem(int position) {
        // Out-of-range positions are ignored with no callbacks; with no tabs, every position is
        // ignored.
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        int pre = mCurrentPosition;
        // Choosing the current tab again reasserts its selection and fires only onTabReselected,
        // not the unselect/select pair.
        if (pre == position) {
            mTabs.get(position).setSelected(true);
            if (mListener != null) {
                mListener.onTabReselected(position);
            }
            return;
        }
        // Updated before the listener runs, so listeners already see the new position.
        mCurrentPosition = position;
        // The old tab is deselected only if its index is still inside the list.
        if (pre < mTabs.size()) {
            mTabs.get(pre).setSelected(false);
        }
        mTabs.get(position).setSelected(true);
        if (mListener != null) {
            // Callback order is onTabUnselected(old) first, then onTabSelected(new, old).
            mListener.onTabUnselected(pre);
            mListener.onTabSelected(position, pre);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    /** 页面滑动时同步选中的 tab */
    public void bindViewPage(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe that lands on the already selected page fires nothing. If a listener
                // moves the pager after a tap, this check also stops the change from coming back
                // in.
                if (position != mCurrentPosition) {
                    setCurrentItem(position);
                }
            }
        });
    }

    /**
     * These callbacks run on whatever thread called setCurrentItem.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
