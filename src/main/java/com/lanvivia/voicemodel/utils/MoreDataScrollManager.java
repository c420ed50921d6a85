/*
 * Keeps a chat RecyclerView at its newest item, or shows a floating latest-news ImageView in the
 * list's grandparent RelativeLayout when the user has scrolled away from the bottom. A single
 * shared instance holds the attached list, the last added count and the noShowMsg flag. attach
 * registers a scroll listener that clears the button at the bottom or sets noShowMsg elsewhere,
 * and addData reads that flag to either scroll down or add the button. Tapping the button removes
 * it and scrolls to the end. removeAttach drops the shared reference, so the next INSTANCE call
 * builds a fresh object.
 */
package com.lanvivia.voicemodel.utils;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.R;

/**
 * 聊天信息滑动到顶部时，提供回到底部的功能
 */
public class MoreDataScrollManager {
    /**
     * Shared instance; reset to null by removeAttach.
     */
    private static MoreDataScrollManager manager;
    private RecyclerView view;
    /**
     * Last value passed to addData; scrollToLast and scrollToPosition do nothing while it is 0,
     * and scrollToLast overwrites it with the adapter's item count.
     */
    private int count;
    /**
     * Built once by getImgView and reused; it needs an attached list because it takes the list's
     * context.
     */
    private ImageView iv_news;
    /**
     * True once the user has stopped scrolling away from the bottom; cleared by scrollToLast and
     * by tapping the button.
     */
    private boolean noShowMsg;
    /**
     * Lets one addData call with noShowMsg set skip the button, after which it resets to false.
     */
    private boolean isHistory = false;

    private MoreDataScrollManager() {

    }

    public static MoreDataScrollManager INSTANCE() {
        if (manager == null) {
            manager = new MoreDataScrollManager();
        }
        return manager;
    }

    /**
     * Each call adds another scroll listener to the given list; returns the static instance.
     */
    public MoreDataScrollManager attach(RecyclerView view) {
        this.view = view;
        initScrollState();
        return manager;
    }


    /**
     * Drops the list and the shared reference; the button stays on this object, so a later
     * INSTANCE starts without one.
     */
    public void removeAttach() {
        view = null;
        manager = null;
    }

    //懒加载最新消息按钮
    private View getImgView() {
        // Returns null when no list is attached, which setBottomLayoutTranY checks before use.
        if (iv_news == null && view != null) {
            iv_news = new ImageView(view.getContext());
            iv_news.setImageResource(R.mipmap.ic_latest_news);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The rule only takes effect if the view with id ll_fun_layout is a sibling in the
            // same RelativeLayout.
            params.addRule(RelativeLayout.ABOVE, R.id.ll_fun_layout);
            params.setMargins(ScreenUtil.dp2px(12F), 0, 0, ScreenUtil.dp2px(12F));
            iv_news.setLayoutParams(params);
            // Tapping removes the button from its parent, which must be a RelativeLayout for the
            // cast, then clears noShowMsg and jumps to the newest item.
            iv_news.setOnClickListener((view) -> {
                RelativeLayout maxView = (RelativeLayout) iv_news.getParent();
                maxView.removeView(iv_news);
                noShowMsg = false;
                scrollToLast();
            });
        }
        return iv_news;
    }

    public boolean isNoShowMsg() {
        return noShowMsg;
    }

    public void setNoShowMsg(boolean noShowMsg) {
        this.noShowMsg = noShowMsg;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    /**
     * Example: addData(3) stores 3, so scrollToLast can run; addData(0) leaves count at 0 and
     * scrollToLast does nothing.
     */
    public MoreDataScrollManager addData(int addCount) {
        count = addCount;
        showOrClockData();
        return manager;
    }

    private void showOrClockData() {
        if (view == null) return;
        try {
            //在底部，就滑到底部，否则就展示最新消息的按钮
            if (!noShowMsg) {
                // Assumes the grandparent is a RelativeLayout; a failed cast lands in the catch
                // below.
                RelativeLayout maxView = (RelativeLayout) view.getParent().getParent();
                if (view != null && view.getContext() != null) {
                    // Takes the button away if it is currently shown, then jumps to the last item.
                    if (maxView.indexOfChild(getImgView()) > 0) {
                        maxView.removeView(getImgView());
                    }
                }

                scrollToLast();
            } else {
                // While loading history, this batch adds no button and the flag resets, so it
                // covers a single addData call.
                if (!isHistory) {
                    ViewParent parent = view.getParent().getParent();
                    if (parent instanceof RelativeLayout) {
                        RelativeLayout mainView = (RelativeLayout) parent;
                        // A negative index means the button is not yet a child, so it is not added
                        // twice.
                        if (mainView.indexOfChild(getImgView()) < 0) {
                            mainView.addView(getImgView());
                        }
                    }
                } else {
                    isHistory = false;
                }

            }
        } catch (Exception e) {

        }
    }


    /**
     * Shifts the button vertically; creates it first if a list is attached.
     */
    public void setBottomLayoutTranY(float y) {
        if (getImgView() != null) {
            getImgView().setTranslationY(y);
        }
    }

    private void initScrollState() {
        if (view == null) return;
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The cast requires the list to use a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (MoreDataScrollManager.this.view != null && MoreDataScrollManager.this.view.getParent() != null
                        && MoreDataScrollManager.this.view.getParent().getParent() != null) {
                    // 0 and 2 are RecyclerView's idle and settling states; the dragging state 1 is
                    // ignored.
                    if (newState == 0 || newState == 2) {
                        int findLastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        int itemCount = layoutManager.getItemCount();
                        LogUtil.e("---->" + findLastCompletelyVisibleItemPosition + "/" + itemCount);
                        // Example: with 20 items and item 19 fully visible the button is removed
                        // and the list scrolls to the end; with item 15 last visible noShowMsg
                        // becomes true. With 5 items or fewer the else branch always runs.
                        if (findLastCompletelyVisibleItemPosition >= (itemCount - 1) && itemCount > 5) {
                            RelativeLayout maxView = (RelativeLayout) MoreDataScrollManager.this.view.getParent().getParent();
                            //移除指示消息
                            if (maxView.indexOfChild(getImgView()) > 0) {
                                maxView.removeView(getImgView());
                            }
                            //滑到最底部
                            scrollToLast();
                        } else {
                            noShowMsg = true;
                        }
                    }
                }
            }
        });
    }


    /**
     * Uses the adapter's current count, not the added count: with 12 items it scrolls to position
     * 11. An adapter must be set.
     */
    public void scrollToLast() {
        if (count != 0 && view != null) {
            count = view.getAdapter().getItemCount();
            LogUtil.e("---->addData：" + (count - 1));
            view.scrollToPosition(count - 1);
            noShowMsg = false;
        }

    }


    /**
     * The position argument is not used; scrolls to the first item once addData has set a non-zero
     * count.
     */
    public void scrollToPosition(int position) {
        if (count != 0 && view != null) {
            view.scrollToPosition(0);//滚动到头部
        }

    }


    /**
     * Puts the given position at the top edge with zero offset; the layout manager must be a
     * LinearLayoutManager.
     */
    public void scrollToPositionWithOffset(int position) {
        if (view != null) {
            LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
            manager.scrollToPositionWithOffset(position, 0);
        }

    }
}
