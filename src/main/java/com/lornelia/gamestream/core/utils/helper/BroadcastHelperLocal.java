/*
 * Same set of broadcasts as BroadcastHelper, but the session data comes from GStreamAppLocal and
 * the SDK flag from SPControllerLocal. Each method checks its inputs and builds an Intent with an
 * action, extras and a receiver ComponentName tied to the activity's package, then sends it. The
 * quit-session ad, the close-game signal and the network and exception reports use the same action
 * and extra names as the other helper. Receivers therefore cannot tell which helper sent them.
 */
package com.lornelia.gamestream.core.utils.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.base.db.SPControllerLocal;

public class BroadcastHelperLocal {


    @Deprecated
    public static void doPostNetworkInfo(GStreamAppLocal local, Activity activity) {
        // A null holder, a null activity or a finishing activity sends nothing; the exception code
        // is always 102.
        if (local==null || null == activity || activity.isFinishing()) return;
        Intent intent = new Intent("com.lornelia.gamestream.KEY_ACTION_POST_NETWORK_INFO");
        intent.putExtra("com.lornelia.gamestream.KEY_NV_EXCEPTION_CODE", 102);
        intent.putExtra("com.lornelia.gamestream.KEY_PRODUCT_CODE",local.getProductCode());
        intent.setComponent(new ComponentName(activity, "com.fenreren.cloud.receiver.AppBroadCastReceiver"));
        activity.sendBroadcast(intent);
    }


    /**
     * 退出session时发送广告广播
     */
    public static void sendAdBroadcastToApp(GStreamAppLocal local, Activity activity) {
        // The ad URLs and order id are copied from the holder as returned, null values included.
        if (local==null || null == activity || activity.isFinishing()) return;

        Intent intent = new Intent("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION");
        intent.setComponent(new ComponentName(activity, "com.fenreren.cloud.receiver.AppBroadCastReceiver"));
        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL", local.getAdUrl());
        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL", local.getAdPicUrl());
        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID", local.getOrderId());
        activity.sendBroadcast(intent);
    }


    /**
     * @param exceptionCode 异常码
     */
    @Deprecated
    public static void doPostExceptionInfo(int exceptionCode, GStreamAppLocal appLocal, Activity activity, boolean connected) {
        // Codes 0 and 100 are skipped. A null appLocal yields an empty product code, while
        // activity must be non-null because the ComponentName needs it.
        if (exceptionCode == 0 || exceptionCode == 100) return;
        Intent intent = new Intent("com.lornelia.gamestream.KEY_ACTION_POST_NETWORK_INFO");
        intent.putExtra("com.lornelia.gamestream.KEY_NV_EXCEPTION_CODE", exceptionCode);
        intent.putExtra("com.lornelia.gamestream.KEY_NV_EXCEPTION_CONNECTED", connected);
        intent.putExtra("com.lornelia.gamestream.KEY_PRODUCT_CODE", appLocal ==null ? "": appLocal.getProductCode());
        intent.setComponent(new ComponentName(activity, "com.fenreren.cloud.receiver.AppBroadCastReceiver"));
        activity.sendBroadcast(intent);
    }


    /**
     * SDK模式下发送关闭游戏广播
     */
    public static void sendCloseGameSdkBroadcast(GStreamAppLocal appLocal, Activity activity) {
        if (appLocal==null || null == activity || activity.isFinishing()) return;
        // Reads the flag from the local preference store on each call, defaulting to false; only a
        // stored true lets the broadcast go out.
        boolean isSdk = SPControllerLocal.getInstance().getBooleanValue("key_is_sdk", false);
        if (!isSdk) return;
        Intent intent = new Intent("com.lornelia.gamestream.KEY_CLOSE_THE_GAME");
        intent.putExtra("com.lornelia.gamestream.KEY_PRODUCT_CODE",appLocal.getProductCode());
        // Targets a different receiver class name than the other methods, resolved in the
        // activity's package.
        intent.setComponent(new ComponentName(activity, "com.fenreren.cloudpcsdk.cloudpc.reveiver.AppBroadCastReceiver"));
        activity.sendBroadcast(intent);
    }
}
