/*
 * Reports which RecyclerView items count as exposed. After each scroll settles, or when
 * updateVisible is called, it takes the visible adapter position range from the layout manager,
 * measures each item's on-screen rectangle, and calls the listener once for each item that passes.
 * The height rule depends on isOuterRv and on whether the item is first in the range, and the
 * visible width must exceed half the item's measured width. No state is kept between passes, so an
 * item still on screen is reported again each time. Static helpers keep managers in a map by tag
 * and compare lists as multisets.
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

public class RvExposureManager {

    private String TAG = "mrj";
    private RecyclerView mRecyclerView;
    private List<Integer> exposeNewPositions;
    private List<Integer> exposeOldPositions;
    private OnItemExposureListener onItemExposureListener;
    /**
     * Pixel height of a bar covering the top of the list. It is used for the first item of an
     * outer list and in the top check of an inner list.
     */
    private int topBarHeight;
    /**
     * Selects the height rule. When true, only the first visible item is measured against
     * topBarHeight, and the others pass on height.
     */
    private boolean isOuterRv;
    /**
     * Adapter position that is never reported. The default -1 does not match a laid-out item.
     */
    int ignorePosition = -1;

    public RvExposureManager(int topBarHeight, boolean isOuterRv) {
        this.topBarHeight = topBarHeight;
        this.isOuterRv = isOuterRv;
    }

    public static RvExposureManager createManager(int topBarHeight, boolean isOuterRv){
        return new RvExposureManager(topBarHeight, isOuterRv);
    }

    /**
     * The listener must be set before any pass, because each passing item calls it. The scroll
     * hook is added only if the list is visible at this moment, so a list still hidden here gets
     * no automatic passes and relies on updateVisible. Each call adds another hook.
     */
    public void setRecyclerItemExposureListener(RecyclerView recyclerView, OnItemExposureListener onItemExposureListener) {
        this.onItemExposureListener = onItemExposureListener;
        this.mRecyclerView = recyclerView;
        if (null != mRecyclerView && mRecyclerView.getVisibility() == View.VISIBLE){
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // 0 is SCROLL_STATE_IDLE, so a pass runs once a scroll or fling has stopped,
                    // not on each scrolled frame.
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

    public void updateVisible(){
        handleCurrentVisibleItems();
    }

    public void setIgnorePosition(int position){
        ignorePosition = position;
    }

    /**
     * Skips the pass when the list is unbound, not VISIBLE, or wholly off screen. Exceptions are
     * printed and dropped.
     */
    public void handleCurrentVisibleItems(){
        if (null != mRecyclerView && mRecyclerView.getVisibility() == View.VISIBLE
                && mRecyclerView.getGlobalVisibleRect(new Rect())){
            try {
                int[] range = new int[2];
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so grid managers take this first
                // branch. Any other manager leaves range at {0, 0}, which checks only position 0.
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
                // Every position in the range is checked, both ends included. Only the first is
                // flagged, so the outer-list rule can treat it as partly covered by the top bar.
                for (int i = range[0]; i <= range[1]; i++) {
                    View view = layoutManager.findViewByPosition(i);
                    if (i == range[0]){
                        setCallbackForLogicVisibleView(view, i, true, range[1]);
                    }else {
                        setCallbackForLogicVisibleView(view, i, false, range[1]);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the position when its view is shown and passes the height and width rules.
     * lastPosition lets the listener know which item ends the pass.
     */
    private void setCallbackForLogicVisibleView(View view, int position, boolean isFirst, int lastPosition){
        if (null != view && view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect())){
            boolean heightOk;
            Rect rect = new Rect();
            boolean rectGet = view.getGlobalVisibleRect(rect);

            // Example: with topBarHeight 120, a first item showing 100 px fails, while one showing
            // 130 px passes.
            if (isOuterRv && (isFirst)){
                heightOk = rect.height() > topBarHeight;
            }else if (!isOuterRv){
                // Inner lists must first pass the top check, then show more than half their
                // measured height.
                if (!isViewTopShowing(view, topBarHeight)){
                    return;
                }
                heightOk = rect.height() > view.getMeasuredHeight() / 2;
            }else {
                heightOk = true;
            }

            boolean widthOk;
            widthOk = rect.width() > view.getMeasuredWidth() / 2;

            boolean result = rectGet && heightOk && widthOk;
            if (result){
                if (ignorePosition != position){
                    // The last flag is true for the end of the range, or for the item just before
                    // it when the end is the ignored position. Example: range 3..7 with
                    // ignorePosition 7 flags position 6 as last and never reports 7.
                    onItemExposureListener.onItemViewVisible(true, position, (position == lastPosition) || (ignorePosition == lastPosition && position == lastPosition - 1));
                }
            }
        }
    }


    // 计算可视范围比item高度大一半时，曝光
    public static boolean isViewTopShowing(View view, int topBarHeight) {
        Rect rect = new Rect();
        boolean rectGet = view.getGlobalVisibleRect(rect);
        // Example: with measured height 200 and topBarHeight 100, a bottom edge at 250 gives 150 >
        // 100 and passes, while a bottom edge at 180 gives 80 and fails.
        return rectGet && (rect.bottom - topBarHeight) > view.getMeasuredHeight() / 2;
    }

    // 计算可视范围比item高度大一半时，曝光
    public static boolean isViewShowing(View view, int topBarHeight) {
        Rect rect = new Rect();
        boolean rectGet = view.getGlobalVisibleRect(rect);
        return rectGet && rect.height() > view.getMeasuredHeight() / 2;
    }

    // grid 布局 计算可视范围不越过topbar时曝光
    public static boolean isGridViewTopShowing(View view, int topBarHeight) {
        Rect rect = new Rect();
        boolean rectGet = view.getGlobalVisibleRect(rect);
        // Passes as soon as any part of the item lies below the top bar; a bottom edge of 101 with
        // topBarHeight 100 passes.
        return rectGet && (rect.bottom - topBarHeight) > 0;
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
     * Replaces any manager already stored under tag, and returns the same map for chaining.
     */
    public static Map<String, RvExposureManager> setRvManagerMap(Map<String, RvExposureManager> map, String tag, int topBarHeight, boolean isOuterRv){
        map.put(tag, createManager(topBarHeight, isOuterRv));
        return map;
    }

    /**
     * Uses no top bar and the inner-list rules.
     */
    public static Map<String, RvExposureManager> setRvManagerMap(Map<String, RvExposureManager> map, String tag){
       return setRvManagerMap(map, tag, 0, false);
    }

    /**
     * Compares each key with tag.equals, so tag must not be null. Returns null when no key
     * matches.
     */
    public static RvExposureManager getRvManager(Map<String, RvExposureManager> map, String tag){
        for (String key : map.keySet()) {
            if (tag.equals(key)){
                return map.get(key);
            }
        }
        return null;
    }


    // 判断list里都是相同元素
    public static <E> boolean isListEqual(List<E> a, List<E> b) {
        // Compares as multisets: order is ignored, duplicates must match in count, and null equals
        // an empty list. Example: [1, 1, 2] against [1, 2, 2] has equal size and containsAll
        // holds, but the second remove of 1 fails, giving false.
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
        // Removing from a copy of b consumes one match per element of a, which catches differing
        // duplicate counts.
        List<E> rest = new ArrayList<>(b);
        for (E e : a) {
            if (!rest.remove(e)) {
                return false;
            }
        }
        return true;
    }

}
