/*
 * Pager adapter that builds one ServiceListFragment page per ServiceType, keyed by its service
 * code. getItem creates a fresh fragment each time and binds it into a cached container for that
 * code. setData uses those containers to refresh the fragment at a given position before it
 * replaces the type list. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged makes the pager destroy and rebuild all pages.
 */
package com.fenreren.cloud.wiget.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.beltetra.matisse.base.BaseFragment;
import com.fenreren.cloud.bean.ServiceType;
import com.fenreren.cloud.fragment.Manager.FragmentContainerImp;
import com.fenreren.cloud.fragment.Manager.IFragmentContainer;
import com.fenreren.cloud.fragment.ServiceListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceListViewPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Containers keyed by service code. They are created on first use and never removed, so codes
     * from an earlier data set stay cached, and positions sharing a code share one container.
     */
    private final Map<String, IFragmentContainer> mContainerCaches = new HashMap<>();
    private final List<ServiceType> mTypes = new ArrayList<>();

    public ServiceListViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The cast holds because createFragment only ever builds a ServiceListFragment.
        ServiceListFragment fragment = (ServiceListFragment) createFragment(mTypes.get(position).getService_code());
        IFragmentContainer container = getContainerByPosition(position);
        if (container != null) {
            // Binds the fragment the pager is about to show to this page's container, which
            // setData later reads through getFragment().
            container.bindFragment(fragment);
        }
        return fragment;
    }

    /**
     * 由type来创建fragment
     */
    private Fragment createFragment(String type) {
        return new ServiceListFragment()
                .setArgument(type);
    }

    @Override
    public int getCount() {
        return mTypes.size();
    }

    /**
     * Returns the cached container for the position's service code, creating one and caching it on
     * the first lookup.
     */
    private IFragmentContainer getContainerByPosition(int position) {
        String type = getItemType(position);

        IFragmentContainer container;
        if (mContainerCaches.containsKey(type)) {
            container = mContainerCaches.get(type);
        } else {
            container = createContainer(type);
            mContainerCaches.put(type, container);
        }
        return container;
    }

    /**
     * 由type来创建绑定了fragment的容器
     */
    private IFragmentContainer createContainer(String type) {
        // The fragment bound here exists before any page is built; getItem later binds its own
        // fragment to the same container.
        IFragmentContainer<BaseFragment> container = new FragmentContainerImp();
        ServiceListFragment fragment = new ServiceListFragment().setArgument(type);
        container.bindFragment(fragment);
        return container;
    }

    /**
     * 获取不同的类型
     */
    private String getItemType(int pos) {
        return mTypes.get(pos).getService_code();
    }

    public void setData(List<ServiceType> data, int pos) {
        if (data == null) {
            return;
        }
        // A refresh is attempted only when pos indexes the old list and the cache holds more than
        // pos entries. The cache counts codes, not positions: with 3 old types and 2 cached
        // containers, pos 2 skips the refresh.
        if (mTypes.size() > pos && mContainerCaches.size() > pos ) {
            if(mContainerCaches.get(getItemType(pos)) != null){
                IFragmentContainer iFragmentContainer = mContainerCaches.get(getItemType(pos));
                if (iFragmentContainer.getFragment()!= null) {
                    ((ServiceListFragment) iFragmentContainer.getFragment()).refreshData();
                }
            }
        }
        // The list is replaced only after the refresh, so getItemType(pos) above reads the code at
        // pos in the old list.
        mTypes.clear();
        mTypes.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE for every object makes notifyDataSetChanged drop all pages and request
        // them again through getItem.
        return PagerAdapter.POSITION_NONE;
    }

}
