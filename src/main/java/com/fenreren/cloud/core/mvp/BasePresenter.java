package com.fenreren.cloud.core.mvp;

/**
 * MVP架构之Presenter
 */

public interface BasePresenter<T extends BaseView> {
    T getView();

    /**
     * 当view被创建 or 创建成功
     */
    void start();

    /**
     * view销毁
     */
    void onDestroy();
}
