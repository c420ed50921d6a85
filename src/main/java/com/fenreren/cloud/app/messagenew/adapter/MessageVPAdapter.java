/*
 * Supplies one MessageFragment per title, page i showing message type i + 1, and records each
 * created fragment by position so callers can reach them through getData.
 */
package com.fenreren.cloud.app.messagenew.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenreren.cloud.app.messagenew.fragment.MessageFragment;

import java.util.HashMap;

/**
 * 消息中心各分类页（第 i 页为消息类型 i+1：通知、活动）
 */
public class MessageVPAdapter extends FragmentPagerAdapter {
    private final String[] mTitles;
    private final HashMap<Integer, Fragment> mFragments = new HashMap<>();

    public MessageVPAdapter(FragmentManager fm, String[] titles) {
        // Only the visible page is resumed; the others stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = MessageFragment.newInstance(position + 1);
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position, so
        // the map records the instances it created.
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    public HashMap<Integer, Fragment> getData() {
        return mFragments;
    }
}
