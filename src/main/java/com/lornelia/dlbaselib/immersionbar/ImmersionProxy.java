/*
 * Turns forwarded fragment lifecycle and visibility calls into ImmersionOwner callbacks.
 * onLazyBeforeView runs at most once, the first time the fragment is created or hinted visible;
 * onLazyAfterView runs at most once, when the activity is created and the fragment is visible.
 * initImmersionBar and onVisible run each time it becomes visible. onHiddenChanged writes back
 * into the fragment's hint, so show and hide reach setUserVisibleHint when the fragment forwards
 * it. After onDestroy every entry point does nothing.
 */
package com.lornelia.dlbaselib.immersionbar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Drives an {@link ImmersionOwner} fragment: lazy load before and after its view the first time it is
 * visible, the bars whenever it is visible, and onVisible / onInvisible.
 */
public final class ImmersionProxy {
    private Fragment mFragment;
    private ImmersionOwner mImmersionOwner;
    /**
     * Bars and after-view loading wait until this is set, because the view exists only from
     * onActivityCreated.
     */
    private boolean mIsActivityCreated;
    private boolean mIsLazyAfterView;
    private boolean mIsLazyBeforeView;

    public ImmersionProxy(Fragment fragment) {
        this.mFragment = fragment;
        if (fragment instanceof ImmersionOwner) {
            this.mImmersionOwner = (ImmersionOwner) fragment;
        } else {
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }
    }

    /**
     * The parameter is ignored and the fragment's stored hint is read instead, so this must run
     * after the fragment has saved the new hint.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mFragment == null) {
            return;
        }
        if (mFragment.getUserVisibleHint()) {
            if (!mIsLazyBeforeView) {
                mImmersionOwner.onLazyBeforeView();
                mIsLazyBeforeView = true;
            }
            // Example: a page created hidden gets nothing at onCreate or onActivityCreated; when
            // it is later hinted visible, it gets lazy-before, then bars, lazy-after and
            // onVisible.
            if (mIsActivityCreated) {
                showing();
            }
        } else if (mIsActivityCreated) {
            mImmersionOwner.onInvisible();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mFragment != null && mFragment.getUserVisibleHint() && !mIsLazyBeforeView) {
            mImmersionOwner.onLazyBeforeView();
            mIsLazyBeforeView = true;
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        // onVisible is left to onResume, which follows this callback.
        mIsActivityCreated = true;
        if (mFragment != null && mFragment.getUserVisibleHint()) {
            if (mImmersionOwner.immersionBarEnabled()) {
                mImmersionOwner.initImmersionBar();
            }
            if (!mIsLazyAfterView) {
                mImmersionOwner.onLazyAfterView();
                mIsLazyAfterView = true;
            }
        }
    }

    public void onResume() {
        if (mFragment != null && mFragment.getUserVisibleHint()) {
            mImmersionOwner.onVisible();
        }
    }

    public void onPause() {
        if (mFragment != null) {
            // Called on every pause, whatever the hint, so a hidden page also receives
            // onInvisible.
            mImmersionOwner.onInvisible();
        }
    }

    public void onDestroy() {
        mFragment = null;
        mImmersionOwner = null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mFragment != null && mFragment.getUserVisibleHint()) {
            if (mImmersionOwner.immersionBarEnabled()) {
                // Reapplies the bars after a configuration change such as rotation.
                mImmersionOwner.initImmersionBar();
            }
            mImmersionOwner.onVisible();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (mFragment != null) {
            mFragment.setUserVisibleHint(!hidden);
        }
    }

    public boolean isUserVisibleHint() {
        return mFragment != null && mFragment.getUserVisibleHint();
    }

    /**
     * Order matters: the bars are set before the one-time after-view load, and onVisible comes
     * last.
     */
    private void showing() {
        if (mImmersionOwner.immersionBarEnabled()) {
            mImmersionOwner.initImmersionBar();
        }
        if (!mIsLazyAfterView) {
            mImmersionOwner.onLazyAfterView();
            mIsLazyAfterView = true;
        }
        mImmersionOwner.onVisible();
    }
}
