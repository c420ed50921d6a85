/*
 * Pages a ViewPager through a fixed list of prebuilt scroll views. Each page view is also its own
 * key: instantiateItem adds the list's view to the container and returns it, isViewFromObject
 * compares by identity, and destroyItem removes the same view.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class EmotionPagerAdapter extends PagerAdapter {

    /**
     * The views are never recreated, so each one must have no parent when added; addView throws
     * IllegalStateException for a view that already has one.
     */
    private List<NestedScrollView> list;

    public EmotionPagerAdapter(List<NestedScrollView> mlist) {
        this.list = mlist;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
