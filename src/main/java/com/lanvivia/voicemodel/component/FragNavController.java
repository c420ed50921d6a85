/*
 * Constructor-only helper. On a fresh start it adds the root fragment to the container in one
 * transaction, tagged with its class name, so findFragmentByTag with that name can find it later.
 */
package com.lanvivia.voicemodel.component;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 把根 fragment 放进容器；页面重建时由 FragmentManager 恢复，不再重复添加
 */
public class FragNavController {

    private final FragmentManager mFragmentManager;
    private final int mContainerId;

    public FragNavController(@Nullable Bundle savedInstanceState, @NonNull FragmentManager fragmentManager,
                             @IdRes int containerId, @NonNull Fragment rootFragment) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        if (savedInstanceState == null) {
            // commit() is asynchronous, so the fragment is attached on a later main-thread pass,
            // not by the time the constructor returns.
            mFragmentManager.beginTransaction()
                    .add(mContainerId, rootFragment, rootFragment.getClass().getName())
                    .commit();
        }
    }
}
