/*
 * Declares the debug page's view: all loading-view calls plus two test actions.
 */
package com.fenreren.cloud.components;

import com.fenreren.cloud.core.viewmodule.ILoadingView;

/**
 * 调试页
 */
public interface TestContract {
    interface View extends ILoadingView {
        void onTest1();

        void onTest2();
    }
}
