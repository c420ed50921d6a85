/*
 * Pages a ViewPager through a fixed list of views supplied at construction. Each page is added to
 * the container when shown and removed when the pager releases it.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GiftWallAdapter extends PagerAdapter {
    private final List<View> mViews;

    public GiftWallAdapter(List<View> views){
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks up the view by position in the same list, which is the view instantiateItem
        // returned for that position.
        View view = mViews.get(position);
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
