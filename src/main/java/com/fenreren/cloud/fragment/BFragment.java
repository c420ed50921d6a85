/*
 * Generic fragment base that passes its view and presenter type parameters straight to
 * BaseFragment. Its onCreate only calls super, so it adds no behaviour of its own.
 */
package com.fenreren.cloud.fragment;

import android.os.Bundle;

import com.beltetra.matisse.base.BaseFragment;
import com.beltetra.matisse.base.BasePresenter;
import com.beltetra.matisse.base.IBaseView;

public class BFragment<V extends IBaseView, P extends BasePresenter<V>> extends BaseFragment<V, P> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
