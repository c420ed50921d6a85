/*
 * Runs as a started, unbound Android service that drives one queue floating window according to an
 * integer action code carried in each start intent. onCreate builds the window object once. Every
 * later start command overwrites the cached queue number, VIP text and position from the intent,
 * then dispatches on the action code. Commands are ignored when the device is on API 23 or higher
 * and the overlay permission has not been granted. The static start() and stop() helpers build the
 * intent from the App instance.
 */
package com.fenreren.cloud.app.queuefloating;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.fenreren.cloud.App;
import com.fenreren.cloud.log.LogUtil;
import com.fenreren.cloud.util.SPUtils;

public class FloatingService extends Service {

    private QueueFloatingNew mQueueFloting;
    public static final String KEY_QUEUE_NUM = "key_queue_num";
    public static final String KEY_VIP = "key_vip";

    public static final String KEY_ACTION = "key_action";
    // 弹出悬浮窗并显示
    public static final int ACTION_SHOW_FLOATING = 102;
    // 隐藏悬浮窗
    public static final int ACTION_DISMISS_FLOATING = 103;
    // 刷新悬浮窗
    public static final int ACTION_UPDATE = 104;
    // 悬浮窗闪烁
    public static final int ACTION_FLOATING_FLICK = 105;

    // 隐藏排队对话框
    public static final int ACTION_DISMIS_QUEUE_DIALOG = 101;

    // 显示游戏悬浮窗
    public static final int ACTION_SHOW_GAME_FLOATING = 106;
    // 隐藏游戏悬浮窗
    public static final int ACTION_DISMISS_GAME_FLOATING = 107;
    // 刷新游戏图标
    public static final int ACTION_REFRESH_GAME_ICON = 108;


    public static final String KEY_POINT_X = "key_point_x";
    public static final String KEY_POINT_Y = "key_point_y";
    private String mQueueNum;
    private String mVip;
    private int pointX;
    private int pointY;

    /**
     * Set true in onCreate and on every command, and false in onDestroy.
     */
    public static boolean isServiceAlive = false;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("开启服务");
        isServiceAlive = true;
        mQueueFloting = new QueueFloatingNew(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isServiceAlive = true;
        // On API 23 and above, commands are processed only while overlay permission is granted.
        // Without it, the intent is dropped but the service keeps running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
            doStartCommand(intent);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            doStartCommand(intent);
        }
        // The default return value lets the system restart the service with a null intent, which
        // doStartCommand skips.
        return super.onStartCommand(intent, flags, startId);
    }

    private void doStartCommand(Intent intent) {
        if (intent != null && mQueueFloting != null) {
            putIntentData(intent);
            // A missing KEY_ACTION reads as 0, which matches no case and is ignored, as are codes
            // without a case below.
            int action = intent.getIntExtra(KEY_ACTION, 0);

            switch (action) {
                case ACTION_SHOW_FLOATING: // 显示悬浮窗，刷新排队人数
                    if(!TextUtils.isEmpty(mQueueNum)){
                        mQueueFloting.setQueueNum(mQueueNum);
                    }

                    // The flag is stored as false for the queue ball and true for the game ball.
                    SPUtils.put("IS_GAME_FLOATING", false);
                    // -1000 is the default that putIntentData uses when a point extra is absent.
                    // start() never puts point extras, so its show intents always take the else
                    // branch.
                    if (pointX != -1000 && pointY != -1000){
                        mQueueFloting.showFloating(pointX, pointY);
                    } else {
                        mQueueFloting.showFloating(0, mVip);
                    }
                    mQueueFloting.refreshPic();
                    break;
                case ACTION_DISMISS_FLOATING:
                    mQueueFloting.dismissFloating();
                    break;
                case ACTION_UPDATE:
                    if(!TextUtils.isEmpty(mQueueNum)){
                        mQueueFloting.setQueueNum(mQueueNum);
                    }
                    break;
                case ACTION_FLOATING_FLICK:
                    //当前排在第一位时
                    mQueueFloting.setQueueNum("0");
                    mQueueFloting.startFlick();
                    break;
                case ACTION_SHOW_GAME_FLOATING:
                    if (mQueueFloting != null){
                        SPUtils.put("IS_GAME_FLOATING", true);
                        mQueueFloting.showFloating(1, mVip);
                    }
                    break;
                case ACTION_REFRESH_GAME_ICON:
                    mQueueFloting.refreshPic();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d("结束服务");
        isServiceAlive = false;
        if (mQueueFloting != null) mQueueFloting.dismissFloating();
        super.onDestroy();

    }
    private void putIntentData(Intent intent) {
        // Every field is replaced on each command, so an extra missing from a later intent resets
        // the value to null or -1000 rather than keeping the previous one.
        mQueueNum = intent.getStringExtra(KEY_QUEUE_NUM);
        mVip = intent.getStringExtra(KEY_VIP);
        pointX = intent.getIntExtra(KEY_POINT_X, -1000);
        pointY = intent.getIntExtra(KEY_POINT_Y, -1000);
    }

    public static void start(int action, String queueNum, String VIP) {
        Intent intent = new Intent(App.getInstance().getApplicationContext(), FloatingService.class);
        intent.putExtra(KEY_ACTION, action);
        intent.putExtra(KEY_QUEUE_NUM, queueNum);
        intent.putExtra(KEY_VIP, VIP);
        try {
            // A failure to start the service is printed and not rethrown to the caller.
            App.getInstance().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping triggers onDestroy, which removes the floating window.
     */
    public static void stop() {
        Intent intent = new Intent(App.getInstance().getApplicationContext(), FloatingService.class);
        App.getInstance().stopService(intent);
    }
}
