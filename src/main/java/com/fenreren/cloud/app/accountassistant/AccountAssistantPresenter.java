/*
 * Minimal presenter that registers itself with its view on construction; start and onDestroy do
 * nothing.
 */
package com.fenreren.cloud.app.accountassistant;

import com.fenreren.cloud.core.mvp.BaseView;

import java.lang.ref.WeakReference;

/**
 * Used  账号助手  mvp 处理逻辑类
 */
public class AccountAssistantPresenter implements AccountAssistantContract.Presenter {

    private final AccountAssistantContract.View view;
    /**
     * isViewNotNull checks this weak reference, while getView returns the strong field, which
     * holds the same view.
     */
    private final WeakReference<AccountAssistantContract.View> mView;

    public AccountAssistantPresenter(AccountAssistantContract.View view) {
        this.view = view;
        mView = new WeakReference<>(view);
        view.setPresenter(this);
    }

    @Override
    public boolean isViewNotNull() {
        return mView != null && mView.get() != null;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void start() {

    }
}
