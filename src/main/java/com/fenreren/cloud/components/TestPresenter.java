package com.fenreren.cloud.components;

import com.fenreren.cloud.core.base.RxPresenter;

/**
 * 调试页的 Presenter
 */
public class TestPresenter extends RxPresenter<TestContract.View> {
}
