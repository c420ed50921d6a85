/*
 * Supplies pager pages by position from a caller's fragment list, using the list size as the page
 * count; the list is kept by reference, not copied.
 */
package com.lanvivia.voicemodel.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFmList;

    public MyPagerAdapter(FragmentManager fm,List<Fragment> mFmList) {
        super(fm);
        this.mFmList = mFmList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFmList.get(position);
    }

    @Override
    public int getCount() {
        return mFmList.size();
    }
}
