/*
 * Contract for presenters: attach and detach a view, plus two setup flags.
 */
package com.lanvivia.voicemodel.base;

public interface BasePresenter<T extends BaseView> {
    void setNeedShowLoadingPage(boolean needShowLoadingPage);
    void setNeedInitRequest(boolean needInitRequest);
    void attachView(T view);
    void detachView();
}
