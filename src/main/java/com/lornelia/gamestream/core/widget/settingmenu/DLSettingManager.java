/*
 * Relays settings-menu events to a single callback that the host registers through init on a
 * shared, lazily created instance. Each public method checks that a callback is set and forwards
 * its arguments unchanged. Calls made before init, or after init(null), are dropped without any
 * signal. Calling init again replaces the earlier callback, so only the latest one receives
 * events.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.widget.SeekBar;

/**
 * 信息外部回调处理类
 */
public class DLSettingManager {

    /**
     * Created on the first getInstance call; later calls return this same object.
     */
    private static DLSettingManager INSTANCE;
    /**
     * Null until init runs; every forwarding method tests it before use.
     */
    private DLSettingCallback.OnGetUserInfo dlSettingCallback;

    public static DLSettingManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DLSettingManager();
        }
        return INSTANCE;
    }

    public void init(DLSettingCallback.OnGetUserInfo onGetUserInfo) {
        // No null check here: passing null turns every forwarding method back into a no-op.
        this.dlSettingCallback = onGetUserInfo;
    }

    /**
     * 获取用户信息
     * @param userInfoCallBack
     */
    public void getUserPrice(DLSettingCallback.DLUserInfoCallBack userInfoCallBack) {
        // The request is dropped unless both the registered callback and the caller's result
        // callback are set, and then userInfoCallBack is never called back.
        if(dlSettingCallback!=null&&userInfoCallBack!=null) {
            dlSettingCallback.getUserPrice(userInfoCallBack);
        }
    }



    /**
     *任务点击
     */
    public void onTaskSelected(){
        // The click handlers below take no arguments, so a missing callback simply means the click
        // has no effect.
        if(dlSettingCallback!=null) {
            dlSettingCallback.onTaskSelected();
        }
    }


    /**
     * 点击刷新
     */
    public void onSwitchSelected(){
        if(dlSettingCallback!=null) {
            dlSettingCallback.onSwitchSelected();
        }
    }
    /**
     * 点击全屏
     */
    public void onFullSceenSelected(){
        if(dlSettingCallback!=null) {
            dlSettingCallback.onFullSceenSelected();
        }
    }
    /**
     * 点击新手
     */
    public void onUserHelpSelected(){
        if(dlSettingCallback!=null) {
            dlSettingCallback.onUserHelpSelected();
        }
    }
    /**
     * 点击充值
     */
    public void onRechargeSelected(){
        if(dlSettingCallback!=null) {
            dlSettingCallback.onRechargeSelected();
        }
    }


    /**
     * 点击退出
     */
    public void onLogoutSelected(){
        if(dlSettingCallback!=null) {
            dlSettingCallback.onLogoutSelected();
        }
    }
    /**
     * 点击返回首页
     */
    public void onBackHomeSelected(){
        if(dlSettingCallback!=null) {
            dlSettingCallback.onBackHomeSelected();
        }
    }


    /**
     * 点击幸运转盘
     */
    public void onDiscountSelected(){
        if(dlSettingCallback!=null) {
            dlSettingCallback.onDiscountSelected();
        }
    }

    /**
     * 点击键盘
     */

    public void onKeyBordSelected(){
        if(dlSettingCallback!=null) {
            dlSettingCallback.onKeyBordSelected();
        }
    }

    /*码率选择*/
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser,int value) {
        if(dlSettingCallback!=null) {
            // The seek bar, its raw progress, the fromUser flag and the separate value all go
            // through as given; no range or mapping is applied here.
            dlSettingCallback.onProgressChanged(seekBar, progress, fromUser,value);
        }
    }
    /*使用模式*/
    public void onUseMode(int modeMum) {
        // The mode number is passed through without validation, so any range rule belongs to the
        // callback.
        if(dlSettingCallback!=null) {
            dlSettingCallback.onUseMode(modeMum);
        }
    }
    /*画质选择*/
    public void onPrictueQui(int prictueQui) {
        if(dlSettingCallback!=null) {
            dlSettingCallback.onPrictueQui(prictueQui);
        }
    }
    /*画面比例*/
    public void onFellState(int prictueQui) {
        if(dlSettingCallback!=null) {
            // The argument is named like the picture-quality one but goes to onFellState, not
            // onPrictueQui.
            dlSettingCallback.onFellState(prictueQui);
        }
    }
    /*按压力度*/
    public void onStopTrackingTouch(SeekBar seekBar, int value) {
        if(dlSettingCallback!=null) {
            // Forwards the seek bar with a value chosen by the caller rather than read from the
            // bar here.
            dlSettingCallback.onStopTrackingTouch(seekBar,value);
        }
    }

    /*引导使用方式*/
    public void onGuideUseType(int type){
        if(dlSettingCallback!=null) {
            dlSettingCallback.onGuideUseType(type);
        }
    }

    /*是否显示实时监控*/
    public void onRealTimeMonitor(boolean visible){
        if(dlSettingCallback!=null) {
            // The boolean flags in the methods from here on are forwarded as is, so the callback
            // sees both enabling and disabling.
            dlSettingCallback.onRealTimeMonitor(visible);
        }
    }

    /*是否开启声音*/
    public void onAvdioSelected(boolean open){
        if(dlSettingCallback!=null) {
            dlSettingCallback.onAvdioSelected(open);
        }
    }

    /*三端震动机制*/
    public void onViberateSelcted(boolean open){
        if(dlSettingCallback!=null) {
            dlSettingCallback.onViberateSelcted(open);
        }
    }

    /*AI键盘*/
    public void onAiKeyBordSelcted(boolean open){
        if(dlSettingCallback!=null) {
            dlSettingCallback.onAiKeyBordSelcted(open);
        }
    }

}
