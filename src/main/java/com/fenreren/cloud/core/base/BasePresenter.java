/*
 * Presenter contract for an ILoadingView: attachView and detachView bracket the binding, and two
 * setters configure it.
 */
package com.fenreren.cloud.core.base;

import com.fenreren.cloud.core.viewmodule.ILoadingView;

public interface BasePresenter<T extends ILoadingView> {
    public void attachView(T view);
    public void detachView();
    public void setNeedInitRequest(boolean needInitRequest);
    public void setNeedShowLoadingPage(boolean needShowLoadingPage);
}
