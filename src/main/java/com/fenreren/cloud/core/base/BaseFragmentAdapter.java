/*
 * Pager adapter whose page count comes from a list of titles and whose fragments come from a
 * FragmentCreate factory. instantiateItem keeps a per-position cache and swaps in a fresh factory
 * fragment whenever the one supplied by FragmentPagerAdapter is not the cached one.
 * notifyDataSetChanged empties that cache and getItemPosition returns POSITION_NONE, so each data
 * change rebuilds every visible page.
 */
package com.fenreren.cloud.core.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.fenreren.cloud.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter{


    private final FragmentManager mFragmentManager;

    public interface FragmentCreate{
        Fragment create(int position);
    }

    private final FragmentCreate mFragmentCreate;
    private final SparseArray<Fragment> mFragments;
    private final List<String> mTitles;

    public BaseFragmentAdapter(FragmentManager fm, List<String> titles, FragmentCreate listener) {
        super(fm);
        this.mFragmentManager = fm;
        mFragments = new SparseArray<>();
        mFragmentCreate = listener;
        mTitles = new ArrayList<>();
        // The titles are copied into the adapter's own list; null gives zero pages.
        mTitles.addAll(titles == null ? new ArrayList<>() : titles );
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentCreate.create(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String fragmentTag = fragment.getTag();
        // With an empty cache, as on first display and after each notifyDataSetChanged, this is
        // always true: the fragment from super is removed and a new one from the factory is added
        // under the same tag. For example, after removeFragment(1) on three titles, pages 0 and 1
        // are both rebuilt.
        if (fragment != getByPosition(position)) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.remove(fragment);
            fragment = getItem(position);
            ft.add(container.getId(), fragment, fragmentTag);
            ft.attach(fragment);
            ft.commitAllowingStateLoss();
            mFragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return ListUtil.isEmpty(mTitles) ? 0 : mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ListUtil.isEmpty(mTitles)? null : mTitles.get(position);
    }

    public Fragment getByPosition(int position) {
        // Returns null for positions that are not in the cache.
        int indexKey = mFragments.indexOfKey(position);
        return indexKey >= 0 ? mFragments.get(position): null;
    }


    public void replaceTitles(List<String> titles){
        // Does not notify; the caller must call notifyDataSetChanged for the pager to pick up the
        // new titles.
        mTitles.clear();
        mTitles.addAll(titles == null ? new ArrayList<>() : titles);
    }

    public void addFragment(String title){
        mTitles.add(title);
        notifyDataSetChanged();
    }

    public void removeFragment(int position){
        // Positions at or past the end of the title list are ignored.
        if(mTitles.size() > position){
            mTitles.remove(position);
            notifyDataSetChanged();
        }
    }
    @Override
    public void notifyDataSetChanged() {
        if(mFragments != null)
            mFragments.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
