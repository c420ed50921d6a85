/*
 * Turns a ViewPager into a looping banner that advances on its own. init wraps the given views
 * with an empty ImageView clone at each end, builds one adapter and one page listener that later
 * init calls reuse, and prepares a task that moves one page forward every interval ms. When a
 * clone page is selected, the listener jumps without animation to the real page that clone
 * mirrors, so paging never runs out. Attachment and touch events call start and stop, which use
 * the nextTaskStart flag to track whether the task is posted.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager extends ViewPager {
    private static final String TAG = "BannerViewPager";
    /**
     * True while looping with clones is active; init sets it false for a single view and back to
     * true on later calls.
     */
    private boolean enableSchedule = true;
    private int interval = 3500;
    private boolean nextTaskStart = false;
    private Runnable nextTask;
    private List<View> mViews;
    private PageChangeListener mChangeListener;
    private OnPageChangeListener mPageListener;
    /**
     * Set just before a silent jump off a clone page, so the onPageSelected call caused by that
     * jump is reported as a normal page and not handled as another clone landing.
     */
    private boolean schedule;
    private boolean mEnableLog = false;
    private PagerAdapter pagerAdapter;
    private boolean isAutomatic = true;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * views must be non-empty because both clone steps index into it. Example: views a, b, c give
     * mViews [cloneC, a, b, c, cloneA], and paging starts at index 1, which is a.
     */
    public void init(List<View> views, List<BannerModel> strings) {
        if (mViews == null) {
            mViews = new ArrayList<>();
            mViews.addAll(views);
        } else {
            mViews.clear();
            mViews.addAll(views);
            enableSchedule = true;
        }
        if (views.size() == 1) {
            enableSchedule = false;
        }
        if (enableSchedule) {
            //克隆最后一个
            View lastView = views.get(views.size() - 1);
            // The clones are new, empty ImageViews that copy only the layout params; their content
            // has to come from bannerOption, which receives the index of the real page each clone
            // stands for.
            ImageView lastClone = new ImageView(lastView.getContext());
            lastClone.setLayoutParams(lastView.getLayoutParams());
            mViews.add(0, lastClone);
            //克隆第一个
            View firstView = views.get(0);
            ImageView firstClone = new ImageView(firstView.getContext());
            firstClone.setLayoutParams(firstView.getLayoutParams());
            mViews.add(firstClone);
        }

        if (pagerAdapter == null) {
            pagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return mViews.size();
                }

                @NonNull
                @Override
                public View instantiateItem(@NonNull ViewGroup container, int position) {
                    View view = mViews.get(position);
                    // A View can have only one parent, so it is detached from any earlier
                    // container before it is added again.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    if (bannerOption != null) {
                        // realPosition is an index into mViews, not into the original list: with
                        // five entries, position 4 maps to 1 and position 0 maps to 3.
                        int realPosition = getRealPosition(position);
                        if (mEnableLog) {
                            LogUtil.d1("ligen", "--raw position  = %d,position = %d,view drawable 为null %b",
                                    position, realPosition, ((ImageView) view).getDrawable() == null);
                        }

                        bannerOption.instantiateItem(view, realPosition, container);
                    }

                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        container.addView(view, layoutParams.width, layoutParams.height);
                    } else {
                        container.addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    }

                    return view;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position,
                                        @NonNull Object object) {
                    // Views stay in mViews and are only taken out of the container, so
                    // instantiateItem can add the same object again, and isViewFromObject matches
                    // it by identity.
                    container.removeView(mViews.get(position));
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }
            };

            setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();

        }
        // A limit of size minus one lets every page stay attached at the same time.
        setOffscreenPageLimit(mViews.size() - 1);
        // The listener is added only on the first init and reused afterwards, so repeated init
        // calls do not stack callbacks.
        if (mPageListener == null) addOnPageChangeListener(mPageListener = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!enableSchedule) {
                    return;
                }
                // With [cloneC, a, b, c, cloneA], landing on 4 jumps to 1 and landing on 0 jumps
                // to 3. That jump fires onPageSelected again, and the second call, seen with
                // schedule set, is the one that reports the page to mChangeListener.
                if (schedule) {
                    schedule = false;
                    if (mChangeListener != null) {
                        mChangeListener.pageChange(position);
                    }
                } else {
                    if (position == mViews.size() - 1) {
                        schedule = true;
                        setCurrentItem(1, false);
                    } else if (position == 0) {
                        schedule = true;
                        setCurrentItem(mViews.size() - 2, false);
                    } else {
                        if (mChangeListener != null) {
                            mChangeListener.pageChange(position);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With clones present, paging starts on the first real page.
        setCurrentItem(enableSchedule ? 1 : 0, false);
        if (!enableSchedule) {
            return;
        }

        if (nextTask == null) {
            // Each run moves one page with a smooth scroll and reposts itself, so the cycle goes
            // on until stop removes it; when it lands on the trailing clone, the page listener
            // redirects it.
            nextTask = () -> {
                if (mEnableLog) {
                    LogUtil.d1("ligen", "当前开始 = %d", getCurrentItem());
                }
                nextTaskStart = true;
                setCurrentItem(getCurrentItem() + 1);
                postDelayed(nextTask, interval);
            };
        }
        // If the view is not attached yet, onAttachedToWindow starts the task instead.
        if (isAttachedToWindow()) {
            start();
        }
    }

    public void setInterval(int interval) {
        // A new interval applies from the next repost onward, not to a delay that is already
        // queued.
        this.interval = interval;
    }

    public void setOnChangeListener(PageChangeListener listener) {
        mChangeListener = listener;
    }

    public void stop() {
        // Callbacks are removed only when the flag says the task is posted; clearing the flag lets
        // a later start post it again.
        if (nextTaskStart) {
            nextTaskStart = false;
            if (nextTask != null) {
                removeCallbacks(nextTask);
            }

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mEnableLog) {
            LogUtil.d1("ligen", "移除banner");
        }
        stop();
    }


    public void start() {
        // With automatic paging off, start does nothing, while stop still removes a posted task.
        if (!isAutomatic) {
            return;
        }
        // nextTask stays null until init has run with more than one view, so calling start before
        // that has no effect.
        if (!nextTaskStart && nextTask != null) {
            nextTaskStart = true;
            postDelayed(nextTask, interval);
            if (mEnableLog) {
                LogUtil.d1("ligen", "开始");
            }
        }

    }

    public interface PageChangeListener {
        void pageChange(int current);
    }

    private int getRealPosition(int position) {
        if (!enableSchedule) {
            return position;
        }
        if (position == mViews.size() - 1) {
            return 1;
        } else if (position == 0) {
            return mViews.size() - 2;
        } else {
            return position;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface BannerOption {
        void instantiateItem(View item, int position, ViewGroup container);
    }

    private BannerOption bannerOption;

    public void setBannerOption(BannerOption option) {
        this.bannerOption = option;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Dragging pauses auto-advance, and lifting or cancelling the gesture resumes it; the
        // event is passed on to ViewPager in every case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP: {
                start();
                break;
            }

            case MotionEvent.ACTION_MOVE:
                LogUtil.d1("ligen", "BannerViewPager stop");
                stop();
                break;
            case MotionEvent.ACTION_CANCEL: {
                start();
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any exception thrown during ViewPager's interception is printed and handled as not
        // intercepting.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isNextTaskStart() {
        return nextTaskStart;
    }

    /**
     * Writing the flag directly changes what start and stop do: true makes start skip posting, and
     * false makes stop skip removing.
     */
    public void setNextTaskStart(boolean nextTaskStart) {
        this.nextTaskStart = nextTaskStart;
    }

    public void setEnableLog(boolean enableLog) {
        this.mEnableLog = enableLog;
    }

    public void setAutomatic(boolean automatic) {
        isAutomatic = automatic;
    }
}
