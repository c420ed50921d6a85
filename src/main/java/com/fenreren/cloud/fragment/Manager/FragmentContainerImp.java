/*
 * Holds one BaseFragment reference: bindFragment stores it, replacing any earlier one, and
 * getFragment returns it, or null before any bind.
 */
package com.fenreren.cloud.fragment.Manager;

import com.beltetra.matisse.base.BaseFragment;

public class FragmentContainerImp implements IFragmentContainer<BaseFragment> {
    
    private BaseFragment mFragment;

    @Override
    public void bindFragment(BaseFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public BaseFragment getFragment() {
        return this.mFragment;
    }
}
