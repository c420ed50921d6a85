/*
 * Swaps layouts in and out at the target view's place in its parent. The first showLayout records
 * the parent, index and layout params; each swap then removes whatever sits at that index and adds
 * the given view there with the original params. restoreView puts the target back the same way.
 */
package com.fenreren.cloud.core.common.component.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在目标 View 的位置上换入加载 / 空 / 出错等布局，restoreView 换回原 View
 */
public class VaryViewHelper implements IVaryViewHelper {
    private final View mView;
    private ViewGroup mParentView;
    private int mViewIndex;
    private ViewGroup.LayoutParams mParams;
    private View mCurrentView;

    public VaryViewHelper(View view) {
        mView = view;
    }

    /**
     * Reads the target's params, parent and index once; later swaps reuse them.
     */
    private void init() {
        mParams = mView.getLayoutParams();
        mParentView = (ViewGroup) mView.getParent();
        mViewIndex = mParentView == null ? 0 : mParentView.indexOfChild(mView);
        mCurrentView = mView;
    }

    @Override
    public View inflate(int layoutResId) {
        // Inflated with no parent, so the view has no params of its own; showLayout applies the
        // target's params when it adds the view.
        return LayoutInflater.from(mView.getContext()).inflate(layoutResId, null, false);
    }

    @Override
    public Context getContext() {
        return mView.getContext();
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void showLayout(View view) {
        if (mParentView == null) {
            init();
        }
        // A target with no parent cannot be swapped, and init is tried again on the next call;
        // showing the view already in place does nothing.
        if (mParentView == null || mCurrentView == view) {
            return;
        }
        mCurrentView = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view still attached to another parent must be removed first, or addView throws.
        if (parent != null) {
            parent.removeView(view);
        }
        // Removing by index and adding at the same index keeps the siblings in their order.
        mParentView.removeViewAt(mViewIndex);
        mParentView.addView(view, mViewIndex, mParams);
    }

    @Override
    public void restoreView() {
        showLayout(mView);
    }

    @Override
    public View getCurrentLayout() {
        return mCurrentView;
    }
}
