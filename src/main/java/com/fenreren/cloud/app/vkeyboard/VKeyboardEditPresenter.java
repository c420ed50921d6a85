/*
 * Minimal presenter for the keyboard editor: it registers itself with its view and holds that view
 * weakly.
 */
package com.fenreren.cloud.app.vkeyboard;

import com.fenreren.cloud.core.mvp.BaseView;

import java.lang.ref.WeakReference;

/**
 *  @描述： 虚拟键盘编辑
 */

public class VKeyboardEditPresenter implements VKeyboardEditConstract.Presenter {

    /**
     * Weak, so the presenter does not keep a destroyed activity in memory; getView may return
     * null.
     */
    private final WeakReference<VKeyboardEditConstract.View> mView;

    public VKeyboardEditPresenter(VKeyboardEditConstract.View view) {
        view.setPresenter(this);
        mView = new WeakReference<>(view);
    }

    @Override
    public BaseView getView() {
        return mView.get();
    }

    @Override
    public boolean isViewNotNull() {
        return mView != null && mView.get() != null;
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
    }
}
