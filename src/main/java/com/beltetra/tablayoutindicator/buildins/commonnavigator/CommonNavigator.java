/*
 * Builds a horizontal row of title views and one indicator from an adapter, and keeps them in step
 * with the pager. init throws away and recreates the whole view tree on setAdapter, on attach to a
 * MagicIndicator, and whenever the adapter reports a change. After each layout, onLayout measures
 * every title into PositionData and hands that list to the indicator. If the pager is idle, it
 * also replays the current selection. Scroll events then drive the indicator, the enter/leave
 * progress of the two titles involved, and the scroll position, which uses the PositionData from
 * the last layout.
 */
package com.beltetra.tablayoutindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.beltetra.tablayoutindicator.abs.IPagerNavigator;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.beltetra.tablayoutindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a {@link CommonNavigatorAdapter}, with its indicator under them; scrolls
 * horizontally unless in adjust mode (titles share the width by weight).
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    /**
     * Null in adjust mode, where the titles share the width and nothing scrolls; the
     * scroll-following code checks it for that reason.
     */
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    /**
     * Added to the shared frame before the title container, so the indicator is drawn behind the
     * titles.
     */
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    /**
     * Read only inside init, so changing it after the views are built has no effect until the next
     * rebuild.
     */
    private boolean mAdjustMode;
    /**
     * When true, the scroll position tracks every onPageScrolled. When false, it only animates to
     * the page on onPageSelected.
     */
    private boolean mFollowTouch = true;
    /**
     * When true, every layout pass while the pager is idle re-runs onPageSelected and
     * onPageScrolled for mCurrentIndex. This lines titles and indicator up with the freshly
     * measured positions.
     */
    private boolean mReselectWhenLayout = true;
    /**
     * Kept across rebuilds so init can mark the same title as selected. It isn't clamped, so if
     * the new count is smaller, no title starts out selected.
     */
    private int mCurrentIndex;
    /**
     * Updated by onPageScrollStateChanged. onLayout reselects only while this is idle, so it
     * doesn't snap things back in the middle of a drag.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * Holds one entry per child of the title container, refilled on every layout. Titles that
     * aren't Views are skipped in init, so index i matches adapter position i only when every
     * title is a View.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    /**
     * Any adapter notifyDataSetChanged rebuilds the whole navigator. onInvalidated isn't
     * overridden, so notifyDataSetInvalidated does nothing here.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Passing the same adapter returns early, which avoids registering the observer twice and
        // avoids a needless rebuild.
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Rebuilds even for a null adapter, which leaves an empty container with no titles and no
        // indicator.
        init();
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setFollowTouch(boolean followTouch) {
        mFollowTouch = followTouch;
    }

    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        mReselectWhenLayout = reselectWhenLayout;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        // Returns null before the first init or for an out-of-range index. That lets callers pass
        // position + 1 at the last page without checking.
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    public IPagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    private void init() {
        // Dropping the old PositionData keeps the scroll code from using stale coordinates until
        // the next layout measures the new titles.
        removeAllViews();
        mPositionDataList.clear();
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer = new FrameLayout(getContext());
        FrameLayout content = new FrameLayout(getContext());
        content.addView(mIndicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // In adjust mode the titles fill the width so their weights can divide it. Otherwise they
        // wrap their content and may be wider than the view.
        content.addView(mTitleContainer, new LayoutParams(mAdjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            mScrollView = null;
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            // Stretches the content to at least the view's width, so a short row of titles still
            // fills it.
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp;
                // Width 0 plus a weight splits the width by weight: weights 1, 1 and 2 over 400 px
                // give 100, 100 and 200 px.
                if (mAdjustMode) {
                    lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.weight = mAdapter.getTitleWeight(getContext(), i);
                } else {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                mTitleContainer.addView((View) title, lp);
                // The starting selected state is set here, before any layout, from mCurrentIndex.
                if (i == mCurrentIndex) {
                    title.onSelected(i, count);
                } else {
                    title.onDeselected(i, count);
                }
            }
        }
        // Requested once per rebuild. An indicator that isn't a View still gets callbacks but
        // isn't added to the tree.
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // mTitleContainer stays null until the first init, which can come after the first layout.
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        // Child bounds are only valid after layout, so this is where the list is refreshed. Left
        // and right are relative to the title container, which is the content that scrolls.
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
        }
        // Skipped while the pager is dragging or settling, so the replay doesn't pull titles and
        // indicator back in the middle of a scroll.
        if (mReselectWhenLayout && mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageSelected(mCurrentIndex);
            onPageScrolled(mCurrentIndex, 0, 0);
        }
    }

    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // Content bounds hug the text when the title can measure it. Otherwise they equal the
            // title's full bounds, so indicators that use content width still get a value.
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView view = (IMeasurablePagerTitleView) v;
                data.mContentLeft = view.getContentLeft();
                data.mContentTop = view.getContentTop();
                data.mContentRight = view.getContentRight();
                data.mContentBottom = view.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Runs only between two pages: offset 0 means the pager rests exactly on position, and the
        // last page has no next title.
        if (positionOffset > 0 && position + 1 < count) {
            IPagerTitleView leaving = getPagerTitleView(position);
            IPagerTitleView entering = getPagerTitleView(position + 1);
            if (leaving != null) {
                // The same offset goes to both titles. At 0.3, the leaving title is 30% left and
                // the entering one 30% entered. leftToRight is always passed as true.
                leaving.onLeave(position, count, positionOffset, true);
            }
            if (entering != null) {
                entering.onEnter(position + 1, count, positionOffset, true);
            }
        }
        // The bounds check matters because the list is empty between a rebuild and the next
        // layout.
        if (mScrollView != null && mFollowTouch && position < mPositionDataList.size()) {
            PositionData current = mPositionDataList.get(position);
            float center = current.horizontalCenter();
            if (position + 1 < mPositionDataList.size()) {
                // Interpolates linearly between the two centres: centres 100 and 300 at offset
                // 0.25 give 150.
                center += (mPositionDataList.get(position + 1).horizontalCenter() - center) * positionOffset;
            }
            // Scrolls so that point sits in the middle of the view. Centre 500 in a 400 px wide
            // navigator gives scrollX 300.
            mScrollView.scrollTo((int) (center - getWidth() / 2f), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mAdapter == null) {
            return;
        }
        // Stored first, so a later rebuild or layout replay keeps this page selected.
        mCurrentIndex = position;
        int count = mAdapter.getCount();
        // Every title is told its state, not only the old and new selections.
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = getPagerTitleView(i);
            if (title != null) {
                if (i == position) {
                    title.onSelected(i, count);
                } else {
                    title.onDeselected(i, count);
                }
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // Runs only when not following touch, since onPageScrolled already moves the row in that
        // mode. The scroll here animates instead of jumping.
        if (mScrollView != null && !mFollowTouch && position < mPositionDataList.size()) {
            PositionData data = mPositionDataList.get(position);
            mScrollView.smoothScrollTo((int) (data.horizontalCenter() - getWidth() / 2f), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Remembered so onLayout can tell whether the pager is idle.
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Rebuilds the views, so settings such as adjust mode that were changed before attaching
        // take effect.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Goes through the adapter so the registered observer runs init. With no adapter, nothing
        // is rebuilt.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
