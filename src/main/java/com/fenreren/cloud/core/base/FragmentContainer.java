/*
 * Holds one BaseFragment: bindFragment stores it, replacing any earlier one, and getFragment
 * returns it, or null before binding.
 */
package com.fenreren.cloud.core.base;

import com.fenreren.cloud.fragment.Manager.IFragmentContainer;

public class FragmentContainer implements IFragmentContainer<BaseFragment> {

    private BaseFragment baseFragment;

    @Override
    public void bindFragment(BaseFragment fragment) {
        this.baseFragment = fragment;
    }

    @Override
    public BaseFragment getFragment() {
        return baseFragment;
    }
}
