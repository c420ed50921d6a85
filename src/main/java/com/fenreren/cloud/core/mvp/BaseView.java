/*
 * View half of the MVP pair: it receives its presenter and inherits every loading-view operation.
 */
package com.fenreren.cloud.core.mvp;

import com.fenreren.cloud.core.viewmodule.ILoadingView;

/**
 * MVP架构之View
 * <p>
 * 注册presenter，设置此View持有的presenter给当前view
 * {@link BasePresenter}
 */

public interface BaseView<T> extends ILoadingView {
    void setPresenter(T presenter);
}
