/*
 * Pairs the settings screen's presenter and view. The view asks for settings, changes to the
 * server mode, root switch logging and logout, and the presenter replies through showRoot, goLogin
 * and ILoadingView's loading methods.
 */
package com.fenreren.cloud.app.setting;

import com.fenreren.cloud.core.viewmodule.ILoadingView;

public interface SettingContract {

    interface Presenter {
        /***
         * 获取用户设置信息
         */
        void getUserSettingInfo(String username);
        /**
         * 设置服务器选择模式
         *
         * @param isAutoSelectIdc
         */
        void setSelectIdcMode(boolean isAutoSelectIdc);

        /**
         * 打点
         *
         * @param rootOn
         */
        void recordRootSwitchsClickedEvent(boolean rootOn);

        void stopTask();

        void logout();
    }

    interface View extends ILoadingView {

        void showRoot(boolean showRoot);

        void goLogin();

    }
}
