/*
 * Fragment that hands its visibility and lifecycle callbacks to a SimpleImmersionProxy built
 * around itself, with the immersion bar enabled. Each override calls super first, so the lazy-load
 * handling in the parent runs before the proxy sees the same event.
 */
package com.fenreren.cloud.core.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.lornelia.dlbaselib.immersionbar.SimpleImmersionOwner;
import com.lornelia.dlbaselib.immersionbar.SimpleImmersionProxy;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

public abstract class BaseImmersionFragment extends BaseFragment implements SimpleImmersionOwner,ILoadingView {

    private final SimpleImmersionProxy mSimpleImmersionProxy= new SimpleImmersionProxy(this);


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSimpleImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void initImmersionBar() {
        // Called through the SimpleImmersionOwner contract; sets up the immersion bar for this
        // fragment with keyboardEnable(true).
        ImmersionBar.with(this).keyboardEnable(true).init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The proxy hears of destruction only after the fragment's own onDestroy has run.
        mSimpleImmersionProxy.onDestroy();
    }

}
