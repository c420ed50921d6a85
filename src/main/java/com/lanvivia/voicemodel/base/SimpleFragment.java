/*
 * Fragment base that inflates getLayoutById, binds views in onViewCreated, runs subclass setup in
 * onActivityCreated, then calls lazyLoad once. lazyLoad runs when the view is ready and the
 * visible hint is true, whichever happens last. Either onActivityCreated or setUserVisibleHint can
 * trigger it through tryLazyLoad. mLazyLoaded is never reset, so a recreated view does not load
 * again. Subclasses that override lazyLoad must call super, or the flags stay unset and it can run
 * again.
 */
package com.lanvivia.voicemodel.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * fragment 基类：加载布局、绑定控件、初始化，首次对用户可见时 lazyLoad
 */
public abstract class SimpleFragment extends RxFragment {

    protected View mView;
    protected Activity mActivity;
    protected Context mContext;
    private Unbinder mUnBinder;
    /**
     * True from the end of onActivityCreated until onDestroyView.
     */
    private boolean mViewReady;
    /**
     * Once true, stays true for the life of the fragment instance.
     */
    private boolean mLazyLoaded;
    /** 还没做过首次加载 */
    protected boolean isFirst = true;
    /** 首次加载之后才允许 onResume 里刷新 */
    protected boolean requestEnable;

    @Override
    public void onAttach(@NonNull Context context) {
        mContext = context;
        if (context instanceof Activity) {
            // Stays null when the context is not an Activity.
            mActivity = (Activity) context;
        }
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        mView = inflater.inflate(getLayoutById(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnBinder = ButterKnife.bind(this, view);
        initImmersionBar();
    }

    /**
     * 子类 BaseFragment 在 onViewCreated 之后才建好 presenter，初始化放在这里
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewAndData();
        initEvent();
        // Set after setup so lazyLoad never runs against uninitialised views.
        mViewReady = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists; tryLazyLoad then waits for onActivityCreated.
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        // getUserVisibleHint defaults to true, so a fragment never given a hint loads right after
        // onActivityCreated.
        if (mViewReady && !mLazyLoaded && getUserVisibleHint()) {
            lazyLoad();
        }
    }

    /**
     * 首次对用户可见时加载数据
     */
    protected void lazyLoad() {
        mLazyLoaded = true;
        isFirst = false;
        requestEnable = true;
    }

    /**
     * 状态栏设置，需要的页面覆写
     */
    public void initImmersionBar() {
    }

    @Override
    public void onDestroyView() {
        // Cleared first, so a visibility change during teardown cannot start a load.
        mViewReady = false;
        if (mUnBinder != null) {
            // Bound views are released before the super call.
            mUnBinder.unbind();
            mUnBinder = null;
        }
        super.onDestroyView();
    }

    public abstract int getLayoutById();

    protected abstract void initViewAndData();

    protected void initEvent() {
    }
}
