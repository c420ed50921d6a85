/*
 * Shows the fragment_empty layout with no setup of its own, and styles the status bar as
 * transparent with dark icons and without fitting system windows.
 */
package com.fenreren.cloud.app.home.fragment;

import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.base.RootFragment;

public class EmptyFragment extends RootFragment {

    @Override
    protected void initViewAndData() {

    }

    @Override
    public void initImmersionBar() {
        // Base styling runs first, and the settings below are applied after it.
        super.initImmersionBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.transparent)
                .init();
    }

    public static EmptyFragment newInstance() {
        return new EmptyFragment();
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_empty;
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }
}
