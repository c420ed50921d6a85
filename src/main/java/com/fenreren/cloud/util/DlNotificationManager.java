/*
 * Keeps two on/off notification settings in SPUtils, and both read true when never set. Changing
 * the push setting also binds or unbinds the push SDK alias, while the service setting is only
 * stored.
 */
package com.fenreren.cloud.util;

import android.content.Context;

import com.fenreren.cloud.App;
import com.fenreren.cloud.bean.MineInfoBean;
import com.igexin.sdk.PushManager;

/**
 * 名称：./util/DlNotificationManager.java
 * 描述：通知管理类
 */
public class DlNotificationManager {


    /**
     * 消息推送
     */
    public static final int NOTIFICATION_PUSH_TYPE = 0;
    /**
     * 服务通知
     */
    public static final int NOTIFICATION_SERVICE_TYPE = 1;
    /**
     * 语音协助通知
     */
    public static final int NOTIFICATION_VOICE_TYPE = 2;

    public static final String NOTIFICATION_PUSH_KEY = "NOTIFICATION_PUSH_KEY";
    public static final String NOTIFICATION_SERVICE_KEY = "NOTIFICATION_SERVICE_KEY";
    public static final String NOTIFICATION_VOICE_KEY = "NOTIFICATION_VOICE_KEY";

    /*--------------------------推送通知---------------------------------*/

    public static void closeOrOpenPushNotification(Context context, boolean isOpen) {

        // The flag is saved before binding, so it is stored whatever the bind or unbind call does.
        SPUtils.put(NOTIFICATION_PUSH_KEY, isOpen);
        if(isOpen){
            bindPush(context);
        }else {
            unBindPush(context);
        }

    }


    public static boolean isPushNotificationOpen() {
        return (boolean) SPUtils.get(NOTIFICATION_PUSH_KEY, true);
    }


    public static void closeOrOpenServiceNotification(boolean isOpen) {

        SPUtils.put(NOTIFICATION_SERVICE_KEY, isOpen);
    }


    public static boolean isServiceNotificationOpen() {
        return (boolean) SPUtils.get(NOTIFICATION_SERVICE_KEY, true);
    }



    /**
     * 关闭个推通道
     */
    public static void unBindPush(Context context) {

        // The alias to unbind is the cached user name; when there is no cached data, nothing is
        // unbound.
        MineInfoBean mineModuleData = NetCacheUtil.INSTANCE.getMineModuleData();
        if (mineModuleData != null) {
            PushManager.getInstance().unBindAlias(context, mineModuleData.getUname(), true, "2");

        }

    }

    /**
     * 绑定个推通道
     */
    public static void bindPush(Context context) {
        // Binds the phone number stored under UserPhoneNum as the alias, or an empty string when
        // none is stored.
        PushManager.getInstance().bindAlias(App.getInstance(), SPUtils.get("UserPhoneNum", ""), "2");
    }
}
