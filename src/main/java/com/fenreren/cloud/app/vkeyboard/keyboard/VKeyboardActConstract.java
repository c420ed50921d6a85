/*
 * Declares the contract between the virtual keyboard home screen and its presenter: the presenter
 * fetches backgrounds, keyboard pages and key layouts, and pushes the results back through the
 * View callbacks.
 */
package com.fenreren.cloud.app.vkeyboard.keyboard;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.fenreren.cloud.core.mvp.BasePresenter;
import com.fenreren.cloud.core.mvp.BaseView;

import java.util.List;

public interface VKeyboardActConstract {



    interface View extends BaseView<Presenter>{

        void setBgName(String name);

        // load更多失败
        void loadMoreFail();

        // 设置自己的键盘
        void setMyKeyboardData(List<KeyboardInfo> list);

        // 启动自定义页面
        void startVKeyboardEditActivity(KeyboardInfo info, KeysInfo keysInfo);
    }

    interface Presenter extends BasePresenter{

        // 设置背景
        void getVkeyboardBg();

        /**
         * Reports whether the view can still be reached; the presenter's response handlers check
         * it before touching the view.
         */
        boolean isViewNotNull();

        // 获取默认、自定义的键盘
        void getMyKeyboards(int page, boolean isLoading);

        // 获取keysInfo
        void getKeysInfo(KeyboardInfo info);
    }
}
