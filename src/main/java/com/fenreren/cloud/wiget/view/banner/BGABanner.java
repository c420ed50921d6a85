/*
 * Carousel built around an inner ViewPager and a hidden page-number TextView. It is fed either by
 * models filled through an Adapter or by a ready list of Views. In model mode with more than one
 * item, the pager reports a virtual count of 10000 times the real count and starts at a middle
 * multiple of it, so swiping seems endless; every position passed outward is reduced modulo the
 * real count. Auto-play is one self-reposting Runnable that stops on touch down and detach, and
 * restarts on touch up or cancel, attach, data changes and setting changes.
 */
package com.fenreren.cloud.wiget.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenreren.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：按数据模型填充（通过 Adapter）或直接给出 View 列表；可自动播放，模型模式首尾循环。
 * 回调给外部的位置都是数据中的真实位置。
 */
public class BGABanner extends RelativeLayout {

    /**
     * Multiplier for the virtual page count in loop mode; half of it times the real count is the
     * starting page.
     */
    private static final int LOOP_COUNT = 10000;
    private final ViewPager mViewPager;
    private final TextView mNumberIndicatorTv;
    /**
     * Holds the models, or in view mode the Views themselves, so its size is the real count in
     * both modes.
     */
    private final List<Object> mModels = new ArrayList<>();
    /**
     * Non-null only in view mode; isLoop and the auto-play wrap test use it to tell the two modes
     * apart.
     */
    private List<View> mViews;
    private Adapter mAdapter;
    private Delegate mDelegate;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private boolean mAutoPlayAble = true;
    private int mAutoPlayInterval = 3000;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With fewer than two pages nothing moves, but the task still reposts itself.
            int count = getRealCount();
            if (count > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                // View mode has no virtual pages, so after the last page it jumps to 0 without
                // animation: with 3 views, from page 2 the next index 3 wraps to 0. In loop mode
                // it simply advances one virtual page with animation.
                if (mViews != null && next >= count) {
                    mViewPager.setCurrentItem(0, false);
                } else {
                    mViewPager.setCurrentItem(next, true);
                }
            }
            postDelayed(this, mAutoPlayInterval);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mNumberIndicatorTv = new TextView(context);
        // Stays GONE in this class, though bindPager and onPageSelected keep its text current.
        mNumberIndicatorTv.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(ALIGN_PARENT_RIGHT);
        mNumberIndicatorTv.setGravity(Gravity.CENTER);
        addView(mNumberIndicatorTv, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The count check avoids a modulo by zero when the banner has no data.
                if (mOnPageChangeListener != null && getRealCount() > 0) {
                    mOnPageChangeListener.onPageScrolled(position % getRealCount(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int count = getRealCount();
                if (count == 0) {
                    return;
                }
                // Shows a 1-based position: with 3 items, virtual page 15002 reads 3/3.
                mNumberIndicatorTv.setText((position % count + 1) + "/" + count);
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position % count);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setAutoPlayInterval(int autoPlayInterval) {
        mAutoPlayInterval = autoPlayInterval;
        restartAutoPlay();
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        restartAutoPlay();
    }

    /**
     * 按模型显示，每页由 Adapter 填充，首尾循环
     */
    public void setData(List<?> models, @Nullable List<String> tips) {
        // Clearing mViews switches to model mode. The models are copied into mModels, so later
        // changes to the caller's list have no effect until setData runs again.
        mViews = null;
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        bindPager();
    }

    /**
     * 直接显示给定的 View 列表
     */
    public void setData(List<View> views) {
        mModels.clear();
        // The Views are copied into a new list and also put into mModels, so in view mode each
        // page's model is its own View.
        mViews = views == null ? new ArrayList<>() : new ArrayList<>(views);
        mModels.addAll(mViews);
        bindPager();
    }

    private int getRealCount() {
        return mModels.size();
    }

    private boolean isLoop() {
        // Looping needs model mode and at least two models; a single model, or view mode, gives a
        // plain pager.
        return mViews == null && mModels.size() > 1;
    }

    private void bindPager() {
        // A new adapter each time makes the pager drop its old pages and build them again.
        mViewPager.setAdapter(new BannerPagerAdapter());
        int count = getRealCount();
        mNumberIndicatorTv.setText(count == 0 ? "" : "1/" + count);
        if (isLoop()) {
            // Starts on a multiple of count so the first item shown is real position 0. With 3
            // models that is page 15000, whose remainder is 0, leaving 15000 pages to swipe in
            // either direction.
            mViewPager.setCurrentItem(LOOP_COUNT / 2 * count, false);
        }
        restartAutoPlay();
    }

    private void restartAutoPlay() {
        // Removing first keeps at most one pending copy of the task.
        removeCallbacks(mAutoPlayTask);
        // Posting waits until an adapter exists, so the task is not scheduled before the first
        // setData.
        if (mAutoPlayAble && getRealCount() > 1 && mViewPager.getAdapter() != null) {
            postDelayed(mAutoPlayTask, mAutoPlayInterval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Holding a finger on the banner pauses auto-play; on release, the full interval starts
        // again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoPlayTask);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            restartAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback on detach stops the task from running while the view is off the
        // window.
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is 0 when there are no models, so instantiateItem never divides by zero.
            return isLoop() ? getRealCount() * LOOP_COUNT : getRealCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Folds the virtual position to the data index: with 3 models, 15004 gives 1.
            final int realPosition = position % getRealCount();
            final Object model = mModels.get(realPosition);
            final View itemView;
            if (mViews != null) {
                itemView = mViews.get(realPosition);
                // A View can have only one parent, so a reused page view is detached from any
                // previous container first.
                if (itemView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) itemView.getParent()).removeView(itemView);
                }
            } else {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_bga_banner, container, false);
                // Without an Adapter, the inflated item_bga_banner page stays unfilled.
                if (mAdapter != null) {
                    mAdapter.fillBannerItem(BGABanner.this, itemView, model, realPosition);
                }
            }
            // Set on each instantiation, so the listener always carries this page's model and real
            // position.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(BGABanner.this, v, model, realPosition);
                    }
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the page View returned from instantiateItem, which matches the identity
            // test in isViewFromObject.
            container.removeView((View) object);
        }
    }

    public interface Adapter<V extends View, M> {
        /**
         * Called for each newly created page in model mode, with the real data index.
         */
        void fillBannerItem(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    public interface Delegate<V extends View, M> {
        /**
         * In view mode, the model argument is the page View itself.
         */
        void onBannerItemClick(BGABanner banner, V itemView, @Nullable M model, int position);
    }
}
