/*
 * Base PagerAdapter whose pages are plain Views and whose page key is the View itself.
 * onCreateView must add the view to the container, because instantiateItem returns it unchanged.
 * After onDestroyView, the base class removes the view. By default every page keeps its position
 * on notifyDataSetChanged.
 */
package com.fenreren.cloud.wiget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 数据共享适配器帮助类 只用重写 onCreateView 和 onDestroyView 来填充 itemView 优化数据共享
 */
public abstract class ViewStatePagerAdapter extends PagerAdapter {

    @Override
    public final View instantiateItem(ViewGroup container, int position) {
        return onCreateView(container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the View that onCreateView returned, so this cast holds.
        View itemView = (View) object;
        onDestroyView(container, position, itemView);
        // The view is removed only after the hook, so onDestroyView still sees it attached to the
        // container.
        container.removeView(itemView);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final int getItemPosition(Object object) {
        return getViewPosition((View) object);
    }

    /**
     * Subclasses return POSITION_NONE for a view that should be recreated, or a new index for one
     * that moved.
     */
    protected int getViewPosition(View view) {
        return POSITION_UNCHANGED;
    }

    /**
     * 必须重写实现
     */
    protected abstract View onCreateView(ViewGroup container, int position);

    protected abstract void onDestroyView(ViewGroup container, int position, View itemView);
}
