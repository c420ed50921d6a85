/*
 * Pages a ViewPager through prebuilt views supplied by the caller. notifyDataSetChanged(List)
 * swaps in a new list and refreshes the pager, and getItemPosition then decides which existing
 * pages survive.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.List;

public class GiftPageAdapter extends PagerAdapter {

    private static final String         TAG = "GiftPageAdapter";
    private              List<View> mViews;

    public GiftPageAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // Width is forced to the screen width, while height comes from the view's own last
        // measurement.
        container.addView(view, ScreenUtil.getScreenW(), view.getMeasuredHeight());
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // RecyclerView pages backed by GiftAdapter or LuckDrawAdapter are reported unchanged and
        // kept through a refresh. Every other page returns POSITION_NONE, so the ViewPager removes
        // it and calls instantiateItem again.
        if (object instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) object;
            RecyclerView.Adapter adapter = rv.getAdapter();
            if (adapter instanceof GiftAdapter || adapter instanceof LuckDrawAdapter) {
                LogUtil.d1(TAG, " getItemPosition - POSITION_UNCHANGED");
                return POSITION_UNCHANGED;
            }
        }
        LogUtil.d1(TAG, "getItemPosition - POSITION_NONE");
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page object passed in, which is the view that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        LogUtil.d1(TAG, "notifyDataSetChanged view size = %d", getCount());
    }

    public void notifyDataSetChanged(List<View> views) {
        mViews = views;
        notifyDataSetChanged();
    }
}
