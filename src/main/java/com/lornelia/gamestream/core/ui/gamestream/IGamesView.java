/*
 * Declares what a game screen offers to the code running a stream. This covers loading and
 * reconnection states, network, frame-rate and latency labels given as text plus colour, toasts,
 * setting menus, keyboards, mouse mode, discount, ad and recharge prompts, and message delivery.
 * Only method signatures are given, so order and threading are left to callers and
 * implementations.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

/**
 * 真实游戏界面
 */
public interface IGamesView {
    void showReconnection(boolean isReconnect);

    void showLoadingView();
    void hideLoadingView();

    /**
     * 介入相应的网络延迟和丢包率提示
     */
    void refreshPacketLossRate(String text, int color);
    /**
     * Like refreshPacketLossRate, each refresh method takes the label text together with the
     * colour to show it in.
     */
    void refreshFps(String text, int color);
    void refreshHwLatency(String text, int color);
    void updateUserAndControl(int userType, int controlSwitch);
    void showStopUsingDlg(String autoOfflineTime);

    void notifyDiscountPeriod(String message);

    /**
     * Two overloads: one takes an explicit duration, the other leaves the duration to the
     * implementation.
     */
    void showToast(String msg, int duration);
    void showToast(String msg);
    void enableMonitorView(boolean isShow);
    void showTopToast(String msg);
    void closeSettingMenu(int delay);
    void closeSettingMenu();
    void streamViewReset();
    void showWordKeyboard(boolean fromMainView,String appName);
    /**
     * The message can be passed either as an int or as a String, keyed by the same kind of code.
     */
    void notifyMessage(int code, int msg);
    void notifyMessage(int code, String msg);
    void showMouseModeLayer();
    void showDiscountPeriod(String discountPeriod, int delayedTime);
    void setNetSpeedViewPoorNet();
    void setNetDelay(int deley);
    void setReconnectionCount(int reconnCount);
    void setMouseMode(boolean isShow, boolean isMouseMode);
    void showMouseCursor(boolean isShow);
    void setMenuType(int menuType);
    void showMainKeyboardView();
    void setTouchLrView(boolean left_tuch, boolean right_touch);
    void setStartConnectedInfo(String info);
    void showCustomGameboard(int position,KeyboardInfo info,KeysInfo keysInfo, String appName,boolean networkAvailable);
    void showAdDialog(AdBean info);
    void menuCloseCallback();
    void showToRechargeView(String errorCon, boolean isShowLater, boolean hasDrag);
}
