/*
 * Same forwarding as ImmersionProxy but only for the bars: every forwarded hint change, activity
 * creation and configuration change reruns one check. initImmersionBar runs when the fragment is
 * still held, its activity has been created, it is hinted visible and the owner enables bars.
 */
package com.lornelia.dlbaselib.immersionbar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** Calls the owner's initImmersionBar() once the fragment is created and visible to the user. */
public final class SimpleImmersionProxy {
    private Fragment mFragment;
    private SimpleImmersionOwner mSimpleImmersionOwner;
    private boolean mIsActivityCreated;

    public SimpleImmersionProxy(Fragment fragment) {
        this.mFragment = fragment;
        if (fragment instanceof SimpleImmersionOwner) {
            this.mSimpleImmersionOwner = (SimpleImmersionOwner) fragment;
        } else {
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The parameter is ignored; the fragment's stored hint is read, so call this after the
        // fragment has saved it.
        setImmersionBar();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        mIsActivityCreated = true;
        setImmersionBar();
    }

    public void onDestroy() {
        mFragment = null;
        mSimpleImmersionOwner = null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        setImmersionBar();
    }

    public void onHiddenChanged(boolean hidden) {
        // Hidden maps to not visible, so show and hide reach setImmersionBar through a forwarded
        // setUserVisibleHint.
        if (mFragment != null) {
            mFragment.setUserVisibleHint(!hidden);
        }
    }

    public boolean isUserVisibleHint() {
        return mFragment != null && mFragment.getUserVisibleHint();
    }

    private void setImmersionBar() {
        // After onDestroy the null fragment makes this, and so every entry point, do nothing.
        if (mFragment != null && mIsActivityCreated && mFragment.getUserVisibleHint()
                && mSimpleImmersionOwner.immersionBarEnabled()) {
            mSimpleImmersionOwner.initImmersionBar();
        }
    }
}
