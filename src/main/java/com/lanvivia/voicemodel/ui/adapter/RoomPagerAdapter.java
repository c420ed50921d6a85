/*
 * Feeds a fixed list of prebuilt page views to a ViewPager. Each view is added to the container
 * when its page is created and removed when the page is destroyed. Each view also serves as its
 * own page key, so isViewFromObject checks identity.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 主播房间聊天 主播空间 主播嘉宾
 */
public class RoomPagerAdapter extends PagerAdapter {
    /**
     * Titles are matched to pages by index. A page at index 3 or higher would make getPageTitle
     * throw, so the list should hold no more than three views.
     */
    public static final String[] mTitles = {"聊天","主播空间","嘉宾"};
    /**
     * The caller's list is kept as passed, not copied.
     */
    private final List<View> mViews;

    public RoomPagerAdapter(List<View> pages) {
        mViews = pages;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViews.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
