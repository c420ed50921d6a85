/*
 * Base fragment that inflates the layout from getLayoutById, binds ButterKnife views to it, then
 * in onActivityCreated runs the setup hooks once per view: initViewAndData, initEvent,
 * initViewClick, and initRequest when isStartRequest returns true. onDestroyView unbinds and
 * resets hasInitData, so when the fragment gets a new view the hooks run again on it.
 */
package com.fenreren.cloud.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：按 getLayoutById() 建立布局、绑定视图，视图与 Presenter 就绪后调用 initViewAndData()
 */
public abstract class SimpleFragment extends BaseImmersionFragment {
    /**
     * Set in onAttach, so both context fields are null before the fragment is attached.
     */
    protected Activity mActivity;
    protected Context mContext;
    public Fragment mFragment = this;
    protected View mView;
    /** 本次视图是否已初始化 */
    protected boolean hasInitData;
    private Unbinder mUnbinder;

    public abstract int getLayoutById();

    protected abstract void initViewAndData();

    protected void initEvent() {
    }

    protected void initViewClick() {
    }

    /** 视图就绪后是否自动 initRequest() */
    protected boolean isStartRequest() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        mView = inflater.inflate(getLayoutById(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after the view exists and before onActivityCreated, so bound views
        // are ready when initViewAndData runs.
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!hasInitData) {
            initViewAndData();
            initEvent();
            initViewClick();
            // Marks this view as set up, so a later onActivityCreated on the same view skips the
            // hooks.
            hasInitData = true;
            if (isStartRequest()) {
                initRequest();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        // Cleared so the next view created for this fragment runs the setup hooks again.
        hasInitData = false;
        super.onDestroyView();
    }
}
