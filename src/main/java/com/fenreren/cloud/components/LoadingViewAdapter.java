/*
 * Implements every ILoadingView method with no action, returning 0, false or null, so a caller
 * that needs an ILoadingView can extend it and override only the calls it uses.
 */
package com.fenreren.cloud.components;

import android.content.Context;
import android.view.View;

import com.fenreren.cloud.core.viewmodule.ILoadingView;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * ILoadingView 的空实现：不是界面的调用方只覆盖用到的方法
 */
public class LoadingViewAdapter implements ILoadingView {
    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showError(String msg, View.OnClickListener onClickErrorViewListen) {
    }

    @Override
    public void showNetError(String msg, View.OnClickListener onClickErrorViewListen) {
    }

    @Override
    public Context getContext() {
        // Returns null, so any code that takes a Context from this view needs a subclass that
        // overrides this method.
        return null;
    }

    @Override
    public int getShowState() {
        return 0;
    }

    @Override
    public boolean isEmptyState() {
        return false;
    }

    @Override
    public void showloading(String msg) {
    }

    @Override
    public void hideloading() {
    }

    @Override
    public PromptDialog getLoadingDialog() {
        return null;
    }

    @Override
    public void showLoadingDialog(String msg) {
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void showPromptDialog(String msg) {
    }

    @Override
    public void hidePromptDialog() {
    }

    @Override
    public void initRequest() {
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void finishLoading() {
    }
}
