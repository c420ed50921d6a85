/*
 * Tracks which RecyclerView items are exposed and reports the set only when it changes or a caller
 * forces it. A pass runs when scrolling settles or when one of the update methods is called. It
 * collects the positions whose views clear the top height, an optional bottom edge, and half their
 * measured height and width, then drops ignored positions. If the pass is forced or the list
 * differs from the previous pass as a multiset, ExposePresenter's timer is restarted unless the
 * pass is nested, and the listener gets every position with a flag on the last one. The pass then
 * stores the list for the next comparison and clears the one-shot flags.
 */
package com.lanvivia.voicemodel.expose;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 根据视图曝光 view
 *
 */

public class RvExposureManager2 {

    private String TAG = "mrj";
    private RecyclerView mRecyclerView;
    private List<Integer> exposeNewPositions;
    private List<Integer> exposeOldPositions;
    private OnItemExposureListener2 onItemExposureListener;
    /**
     * One-shot flag that forces a report even when the positions match the last pass. It is
     * cleared after that report, or when the list cannot be measured.
     */
    private boolean needUpdate;
    private int topHeight;
    private String rvName;
    /**
     * When true, the pass reports without touching the timer. It is reset after each completed
     * pass.
     */
    private boolean isNested;
    /**
     * Passed through to the listener and reset after each completed pass.
     */
    private boolean homeCall;
    /**
     * Positions removed from every pass result before comparing and reporting.
     */
    private List<Integer> ignorePositions;
    private int bottomShowingHeight = 0;

    public RvExposureManager2(String rvName, int topHeight) {
        this.rvName = rvName;
        this.topHeight = topHeight;
        this.exposeNewPositions = new ArrayList<>();
        this.exposeOldPositions = new ArrayList<>();
        this.ignorePositions = new ArrayList<>();
    }

    public static RvExposureManager2 createManager(String rvName, int topHeight){
        return new RvExposureManager2(rvName, topHeight);
    }

    /**
     * The scroll hook is added only when the list is visible at this call, and each call adds
     * another hook.
     */
    public void setRecyclerItemExposureListener(RecyclerView recyclerView, OnItemExposureListener2 onItemExposureListener) {
        this.onItemExposureListener = onItemExposureListener;
        this.mRecyclerView = recyclerView;
        if (null != mRecyclerView && mRecyclerView.getVisibility() == View.VISIBLE){
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // 0 is SCROLL_STATE_IDLE, so passes run when scrolling stops and report only
                    // changes unless a forced update is still pending.
                    if (newState == 0) {
                        handleCurrentVisibleItems();
                    }
                }
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    public void updateVisible(boolean needUpdate){
        this.needUpdate = needUpdate;
        handleCurrentVisibleItems();
    }

    /**
     * Sets both flags for this one pass; handleCurrentVisibleItems reads and resets them.
     */
    public void nestedUpdateVisible(boolean needUpdate, boolean isNested){
        this.needUpdate = needUpdate;
        this.isNested = isNested;
        handleCurrentVisibleItems();
    }

    /**
     * Always nested, so this pass never restarts the timer; homeCall reaches the listener.
     */
    public void homeNestedUpdateVisible(boolean needUpdate, boolean homeCall){
        this.needUpdate = needUpdate;
        this.isNested = true;
        this.homeCall = homeCall;
        handleCurrentVisibleItems();
    }

    /**
     * Positions go into exposeNewPositions, ignored ones are removed, the list is reported, and
     * then it is copied into exposeOldPositions. The comparison with the previous pass depends on
     * this order.
     */
    public void handleCurrentVisibleItems(){
        if (null != mRecyclerView && mRecyclerView.getVisibility() == View.VISIBLE
                && mRecyclerView.getGlobalVisibleRect(new Rect())){
            try {
                int[] range = new int[2];
                // Cleared first so positions from the previous pass are not mixed in;
                // exposeOldPositions holds those.
                exposeNewPositions.clear();
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so grid managers use this branch.
                // Other managers leave range at {0, 0}.
                if (layoutManager instanceof LinearLayoutManager) {
                    range = findRangeLinear((LinearLayoutManager) layoutManager);
                } else if (layoutManager instanceof GridLayoutManager) {
                    range = findRangeGrid((GridLayoutManager) layoutManager);
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    range = findRangeStaggeredGrid((StaggeredGridLayoutManager) layoutManager);
                }
                if (range == null || range.length < 2) {
                    return;
                }
                for (int i = range[0]; i <= range[1]; i++) {
                    View view = layoutManager.findViewByPosition(i);
                    setCallbackForLogicVisibleView(view, i);
                }
                // 剔除被忽略的曝光位置
                if (ignorePositions.size() > 0){
                    exposeNewPositions.removeAll(ignorePositions);
                }
                // A forced pass reports even an unchanged list, then drops the flag so later
                // scrolls only report changes.
                if (needUpdate){
                    if (!isNested){
                        // Stopping and then starting restarts the timer for the new set. This
                        // happens even when the new list is empty, which sends no callbacks.
                        ExposePresenter.getInstance().stopTimer();
                        // 开始计时
                        ExposePresenter.getInstance().startTimer();
                    }

                    for (int i = 0; i < exposeNewPositions.size(); i++) {
                        onItemExposureListener.onItemViewVisible(exposeNewPositions.get(i), rvName, homeCall, i == exposeNewPositions.size() - 1);
                    }
                    needUpdate = false;
                }else if(!isListEqual(exposeNewPositions, exposeOldPositions)){
                    if (!isNested){
                        ExposePresenter.getInstance().stopTimer();
                        // 开始计时
                        ExposePresenter.getInstance().startTimer();
                    }
                    for (int i = 0; i < exposeNewPositions.size(); i++) {
                        onItemExposureListener.onItemViewVisible(exposeNewPositions.get(i), rvName, homeCall, i == exposeNewPositions.size() - 1);
                    }
                }
                // Reached only if no exception was thrown, so a listener failure keeps the flags
                // and the old list, and the next pass tries again.
                isNested = false;
                homeCall = false;
                exposeOldPositions.clear();
                exposeOldPositions.addAll(exposeNewPositions);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            // A list that cannot be measured cancels a forced report rather than keeping it for
            // later.
            needUpdate = false;
        }
    }

    /**
     * Adds the position to exposeNewPositions when its view is on screen and passes the top,
     * bottom and half-size rules. Adds follow the range order, so reports run from first to last.
     */
    private void setCallbackForLogicVisibleView(View view, int position){
        if (null != view && view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect())){
            boolean heightOk;
            Rect rect = new Rect();
            boolean rectGet = view.getGlobalVisibleRect(rect);

            // Example: with topHeight 100 and measured height 200, the bottom edge must lie beyond
            // 200 px.
            if (!isViewTopShowing(view, topHeight)){
                return;
            }
            // 底部是否限制范围
            if (bottomShowingHeight != 0 && !isViewBottomShowing(view)){
                return;
            }

            // Half the measured height uses integer division, so a 201 px item needs more than 100
            // px shown.
            heightOk = rect.height() > view.getMeasuredHeight() / 2;

            boolean widthOk;
            widthOk = rect.width() > view.getMeasuredWidth() / 2;

            boolean result = rectGet && heightOk && widthOk;
            if (result){
                exposeNewPositions.add(position);
            }
        }
    }

    /**
     * Copies the given positions, so later changes to the caller's list have no effect. The change
     * applies from the next pass.
     */
    public void setIgnorePositions(List<Integer> ignorePositions){
        this.ignorePositions.clear();
        this.ignorePositions.addAll(ignorePositions);
    }

    /**
     * Applies from the next pass.
     */
    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    // 计算可视范围比item高度大一半时，曝光
    public static boolean isViewTopShowing(View view, int topHeight) {
        Rect rect = new Rect();
        boolean rectGet = view.getGlobalVisibleRect(rect);
        return rectGet && (rect.bottom - topHeight) > view.getMeasuredHeight() / 2;
    }

    // 底部可视边界，0 表示不限制
    public void setBottomShowingHeight(int bottomShowingHeight){
        this.bottomShowingHeight = bottomShowingHeight;
    }

    // 计算可视范围比item高度大一半时，曝光
    public boolean isViewBottomShowing(View view) {
        Rect rect = new Rect();
        boolean rectGet = view.getGlobalVisibleRect(rect);
        // Example: with bottomShowingHeight 1000 and measured height 200, a top edge at 850 leaves
        // 150 and passes, while one at 950 leaves 50 and fails.
        return rectGet && (bottomShowingHeight - rect.top) > view.getMeasuredHeight() / 2;
    }


    // grid 布局 计算可视范围不越过topbar时曝光
    public static boolean isGridViewTopShowing(View view, int topHeight) {
        Rect rect = new Rect();
        boolean rectGet = view.getGlobalVisibleRect(rect);
        // Passes once any part of the item lies below topHeight.
        return rectGet && (rect.bottom - topHeight) > 0;
    }


    private int[] findRangeLinear(LinearLayoutManager manager) {
        return new int[]{manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition()};
    }

    private int[] findRangeGrid(GridLayoutManager manager) {
        return new int[]{manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition()};
    }

    private int[] findRangeStaggeredGrid(StaggeredGridLayoutManager manager) {
        int[] firstVisibles = new int[manager.getSpanCount()];
        int[] lastVisibles = new int[manager.getSpanCount()];
        manager.findFirstVisibleItemPositions(firstVisibles);
        manager.findLastVisibleItemPositions(lastVisibles);
        return findRange(firstVisibles, lastVisibles);
    }

    /**
     * Takes the smallest first position and the largest last position across spans. Example:
     * starts {4, 2, 5} and ends {9, 11, 10} give {2, 11}.
     */
    private int[] findRange(int[] starts, int[] ends) {
        int start = starts[0];
        int end = ends[0];
        for (int i = 1; i < starts.length; i++) {
            if (start > starts[i]) {
                start = starts[i];
            }
        }
        for (int i = 1; i < ends.length; i++) {
            if (end < ends[i]) {
                end = ends[i];
            }
        }
        return new int[]{start, end};
    }

    /**
     * Stores a new manager under rvName, replacing any existing one; the manager passes the same
     * name to the listener. Returns the same map.
     */
    public static Map<String, RvExposureManager2> setRvManagerMap(Map<String, RvExposureManager2> map, String rvName, int topHeight, boolean isNested){
        map.put(rvName, createManager(rvName, topHeight));
        return map;
    }

    public static Map<String, RvExposureManager2> setRvManagerMap(Map<String, RvExposureManager2> map, String rvName){
        // The default topHeight is 0.
        return setRvManagerMap(map, rvName, 0, false);
    }

    /**
     * Returns null when no key equals rvName; rvName must not be null.
     */
    public static RvExposureManager2 getRvManager(Map<String, RvExposureManager2> map, String rvName){
        for (String key : map.keySet()) {
            if (rvName.equals(key)){
                return map.get(key);
            }
        }
        return null;
    }


    // 判断list里都是相同元素
    public static <E> boolean isListEqual(List<E> a, List<E> b) {
        // Compares as multisets: order is ignored, duplicate counts must agree, and null equals an
        // empty list. So an empty pass following an empty pass stays silent.
        if (a == b){
            return true;
        }
        if ((a == null && b != null && b.size() == 0) || (b == null && a != null && a.size() == 0)){
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a.size() != b.size()) {
            return false;
        }
        if (!a.containsAll(b)) {
            return false;
        }
        // Each element of a consumes one copy from b's copy. Example: [1, 1, 2] against [1, 2, 2]
        // fails on the second 1.
        List<E> rest = new ArrayList<>(b);
        for (E e : a) {
            if (!rest.remove(e)) {
                return false;
            }
        }
        return true;
    }

}
