/*
 * Pager adapter with one page per server group, where each group is keyed by its resid. Page
 * fragments live in containers cached by the resid string, so getItem reuses the same fragment
 * each time the pager rebuilds. setData replaces the whole group list. notifyItem copies fresh
 * delay and fluctuation values into the matching stored entry and forwards that entry to the
 * cached fragment. Because getItemPosition always returns POSITION_NONE, each notifyDataSetChanged
 * makes the pager rebuild every page.
 */
package com.fenreren.cloud.app.testserver.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenreren.cloud.app.testserver.fragment.TestServerFragment;
import com.fenreren.cloud.core.base.BaseFragment;
import com.fenreren.cloud.core.base.FragmentContainer;
import com.fenreren.cloud.data.io.connection.SpeedListRes;
import com.fenreren.cloud.fragment.Manager.IFragmentContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestServerVPAdapter extends FragmentStatePagerAdapter {
    private final List<SpeedListRes.ListResponse> testServerInfos = new ArrayList<>();
    /**
     * Nothing in this class removes entries, so the cache grows by one container for each distinct
     * resid it sees.
     */
    private final Map<String, IFragmentContainer> mContainerCaches = new HashMap<>();

    public TestServerVPAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        TestServerFragment fragment = null;
        // getContainer creates and caches a container on a miss. The fallback below therefore
        // covers a container whose getFragment returns null, and the fragment made there is not
        // stored in the cache.
        IFragmentContainer container = getContainer(String.valueOf(testServerInfos.get(i).getResid()));
        if (container != null) {
            fragment = (TestServerFragment) container.getFragment();
        }

        if (fragment == null) {
            fragment = TestServerFragment.newInstance(String.valueOf(testServerInfos.get(i).getResid()));
        }
        // This runs on every call, so a reused fragment always receives the current group data.
        fragment.setServerListInfo(testServerInfos.get(i));
        return fragment;
    }

    @Override
    public int getCount() {
        return testServerInfos.size();
    }

    public void setData(List<SpeedListRes.ListResponse> servers) {
        // A null list leaves the current pages untouched, while an empty list clears them all.
        if (servers == null) {
            return;
        }
        testServerInfos.clear();
        testServerInfos.addAll(servers);
        notifyDataSetChanged();
    }

    public void notifyItem(SpeedListRes.IdcListResponse idcListInfo) {
        if (idcListInfo == null) {
            return;
        }

        for (SpeedListRes.ListResponse serverInfo : testServerInfos) {
            // The group's resid is turned into a string so it can be compared with the entry's
            // string getResId.
            if (!String.valueOf(serverInfo.getResid()).equals(idcListInfo.getResId())) {
                continue;
            }

            if (serverInfo.getIdc_list() == null) {
                continue;
            }

            for (SpeedListRes.IdcListResponse listResponse : serverInfo.getIdc_list()) {
                // Both sides are stringified, so ids match even if their declared types differ.
                if (!String.valueOf(listResponse.getIdc_id()).equals(String.valueOf(idcListInfo.getIdc_id()))) {
                    continue;
                }

                listResponse.setDelay(idcListInfo.getDelay());
                listResponse.setNetFluctuate(idcListInfo.getNetFluctuate());
                listResponse.setResId(String.valueOf(serverInfo.getResid()));
                // This may create and cache a new container if the group's page was never
                // requested.
                IFragmentContainer container = getContainer(String.valueOf(serverInfo.getResid()));
                if (container != null) {
                    ((TestServerFragment) container.getFragment()).notifyItem(listResponse);
                }
                // Only the first matching entry is updated; later duplicates are left as they
                // were.
                return;
            }

        }
    }

    private IFragmentContainer createContainer(String resId) {
        IFragmentContainer<BaseFragment> container = new FragmentContainer();
        container.bindFragment(TestServerFragment.newInstance(resId));
        return container;
    }

    private IFragmentContainer getContainer(String resId) {
        IFragmentContainer container;
        if (mContainerCaches.containsKey(resId)) {
            container = mContainerCaches.get(resId);
        } else {
            container = createContainer(resId);
            mContainerCaches.put(resId, container);
        }
        return container;
    }

    @Override
    public int getItemPosition( Object object) {
        // Reporting every page as gone forces the pager to call getItem again after a data change,
        // which is how refreshed group data reaches the pages.
        return POSITION_NONE;
    }
}
