/*
 * Keeps a voice-room session running in the background as a foreground service, and hosts the seat
 * operations the room screen triggers. The service holds a partial wake lock from creation to
 * destruction. It builds a notification from the room details in its start intent; tapping the
 * notification reopens VoiceActivity with the same details. Static fields hold the current room
 * view, which is set through the binder's setActivity. The seat methods (take, switch, leave,
 * mute, lock) send HTTP requests and push each returned seat map back to that view. A static timer
 * pairs sendTimerUp with onLayRoomDetailUp to report time spent on a seat.
 */
package com.lanvivia.voicemodel.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseService;
import com.lanvivia.voicemodel.callback.SimpleAction1;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.BlackListModel;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.presenter.VoiceServicePreseter;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListFragment;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用途：前台服务保持声网
 */
public class VoiceService extends BaseService<VoiceServicePreseter> implements ServiceConnection {
    /**
     * Log tag used by the static seat methods and micEventReallySuccess; onCreate declares a local
     * TAG that shadows it.
     */
    private static final String TAG = "VoiceService";

    /**
     * Room screen shared by all static seat logic. It stays null until the binder's setActivity
     * stores one, and the seat entry points return early or report failure while it is null.
     */
    private static VoiceContract.View mVoiceView;
    /**
     * Only the value 1 lets an ordinary listener take a seat directly in operation 0; any other
     * value makes that user send an apply request over IM instead.
     */
    private static int mSeatType = 1; // 默认自由上麦,免去首次连接为null的尴尬
    /**
     * Set through the binder's setLevel and sent with both the IM join message and the local chat
     * entry in upMicMsg.
     */
    private static int mGroupLevel;
    /**
     * One-shot pass for operation 0. When true, the user skips the apply request, and the flag is
     * cleared as soon as it is used.
     */
    private static boolean isBeInvited;
    /**
     * Checked only by the mute toggle (operation 5). It is switched off while a switch-seat
     * request is in flight.
     */
    public static boolean sSeatOperationEnable = true;

    private boolean isLeavingRoom = false; // 是否正在退出直播间
    /**
     * The same binder instance is returned to every client that binds.
     */
    private VoiceBinder mBinder = new VoiceBinder();

    private NotificationManager notificationManager;
    /**
     * Zero means no notification is currently posted; initForegroundService uses this to choose
     * between a first show and tear-down-and-retry.
     */
    private int notifyId = 0;
    private String CHANNEL_ID;
    private String CHANNEL_NAME;
    /**
     * Static, so the 30 throttle in upMicMsg spans every service instance in the process; starts
     * at 0, so the first announcement always passes.
     */
    private static long lastJoinVoiceTime;
    /**
     * Rebuilt from each non-null start intent; showNotify reads it back to fill the relaunch
     * intent.
     */
    private ChatroomInfos.ChatRoomInfo mRoomInfo;
    /**
     * isLayUp and startTime form the seat timer. sendTimerUp stamps the time only when the flag is
     * clear, and onLayRoomDetailUp clears it and reports from that stamp.
     */
    private static boolean isLayUp;
    private static long startTime;
    private int roomID;
    private String roomName;
    private String mProductCode;
    /**
     * Acquired in onCreate without a timeout, so it stays held until onDestroy releases it.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Acquires a partial wake lock so the CPU keeps running with the screen off while the voice
     * session is active. The lock tag depends on the manufacturer and API level.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate() {
        super.onCreate();
        final String TAG;
        // The manufacturer test is an exact, case-sensitive equals; every other device gets the
        // second tag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.MANUFACTURER.equals("Huawei")) {
            TAG = "LocationManagerService";
        } else {
            TAG = "com.my_app:LOCK";
        }
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        wakeLock.acquire();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Releases the wake lock taken in onCreate. RTC teardown does not happen here; it happens
     * through exitRoomInner on stopService, onTaskRemoved, close or the binder's exit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isLeavingRoom = true;
        wakeLock.release();
        LogUtil.d1("ligen","voiceService onDestroy");
    }

    /**
     * Context.stopService called on this object first removes the notification and destroys the
     * RTC manager, then delegates.
     */
    @Override
    public boolean stopService(Intent name) {
        exitRoomInner();
        return super.stopService(name);
    }

    /**
     * When the app's task is swiped away, the session is torn down the same way as an explicit
     * exit.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtil.d1("ligen","onTaskRemoved ---");
        exitRoomInner();
    }

    /**
     * A null intent leaves the previous room fields untouched and posts no new notification. The
     * extra keys read here match the keys showNotify writes, so a tap on the notification restarts
     * the same room. A missing room_id becomes 0.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A fresh info object on every start keeps fields such as the game name from an
            // earlier room from carrying over when an extra is absent.
            mRoomInfo = new ChatroomInfos.ChatRoomInfo();
            roomID = intent.getIntExtra("room_id", 0);
            roomName = intent.getStringExtra("room_name");
            mRoomInfo.setGameName(intent.getStringExtra("game_name"));
            mRoomInfo.setRoomLogo(intent.getStringExtra("owner_icon"));
            mRoomInfo.setRoomId(roomID);
            mRoomInfo.setRoomName(roomName);
            mRoomInfo.getOwner().setUid(intent.getStringExtra("owner_id"));
            mRoomInfo.getOwner().setRealName(intent.getStringExtra("owner_name"));
            mProductCode = intent.getStringExtra(VoiceRoomListFragment.KEY_PRODUCT_CODE);
            initForegroundService();
        }
        LogUtil.d1("ligen","voice service onStartCommand %d", 1);
        //Service 被非正常关闭后下一次重新启动时间
        /**
         * 下面是几个常量:
         START_STICKY：如果service进程被kill掉，保留service的状态为开始状态，但不保留递送的intent对象。随后系统会尝试重新创建service，由于服务状态为开始状态，所以创建服务后一定会调用onStartCommand(Intent,int,int)方法。如果在此期间没有任何启动命令被传递到service，那么参数Intent将为null。
         START_NOT_STICKY：“非粘性的”。使用这个返回值时，如果在执行完onStartCommand后，服务被异常kill掉，系统不会自动重启该服务。
         START_REDELIVER_INTENT：重传Intent。使用这个返回值时，如果在执行完onStartCommand后，服务被异常kill掉，系统会自动重启该服务，并将Intent的值传入。
         START_STICKY_COMPATIBILITY：START_STICKY的兼容版本，但不保证服务被kill后一定能重启。
         */
        return START_REDELIVER_INTENT;
    }

    /**
     * Runs in two passes. When notifyId is 0, it assigns the fixed id and starts an asynchronous
     * Glide load of the room logo. Both the success and failure callbacks call showNotify, so the
     * notification appears even if the logo fails. When an id is already set by a second start, it
     * cancels the old notification, leaves the foreground and resets the id to 0. It then recurses
     * once into the first branch. Example: second start, notifyId 12581 → cancel, 0, recurse →
     * 12581 plus a new load.
     */
    private void initForegroundService() {
        CHANNEL_ID = "" + mRoomInfo.getRoomId();
        CHANNEL_NAME = mRoomInfo.getRoomName();
        LogUtil.e("CHANNEL_ID:" + CHANNEL_ID + ",CHANNEL_NAME:" + CHANNEL_NAME);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; re-creating a channel with its existing
        // values performs no operation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID", "CHANNEL_NAME", NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        if (0 == notifyId) {
            notifyId = 12581;
            // startForeground therefore runs only after the image request finishes, which is after
            // onStartCommand has returned.
            Glide.with(this).asBitmap().load(mRoomInfo.getRoomLogo()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    showNotify(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    LogUtil.e("---->onLoadFailed()");
                    showNotify(null);
                }
            });
        } else {
            notificationManager.cancel(notifyId);
            stopForeground(true);
            notifyId = 0;
            initForegroundService();
        }
    }

    /**
     * Builds a relaunch intent for VoiceActivity carrying the current room extras, posts the
     * notification and promotes the service to the foreground. Both steps use the same notifyId,
     * which is the id exitRoomInner cancels.
     */
    private void showNotify(Bitmap resource) {
        Intent nfIntent = new Intent(this, VoiceActivity.class);
        nfIntent.putExtra("owner_id", mRoomInfo.getOwner().getUid());
        nfIntent.putExtra("owner_name", mRoomInfo.getOwner().getRealName());
        nfIntent.putExtra("room_name", roomName);
        nfIntent.putExtra("room_id", roomID);
        nfIntent.putExtra("owner_icon", mRoomInfo.getRoomLogo());
        nfIntent.putExtra("game_name", mRoomInfo.getGameName());
        nfIntent.putExtra(VoiceRoomListFragment.KEY_PRODUCT_CODE, mProductCode);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras with the latest room, so a stale room is not reopened.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        LogUtil.e("---->onResourceReady()");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(VoiceService.this, "CHANNEL_ID")
                .setContentText(Utils.getString(R.string.voice_text_play_in_background))
                .setSmallIcon(R.mipmap.room_icon_chair).setContentIntent(pendingIntent);

        Notification notification = builder.build();
        notificationManager.notify(notifyId, notification);
        startForeground(notifyId, notification);
    }

    /**
     * Called from the binder's setActivity; every static seat method reads the view stored here.
     */
    public static void setView(VoiceContract.View view) {
        mVoiceView = view;
    }

    /**
     * 去请求麦
     */
    public static void takeSeat(int position, @NonNull SimpleAction1 action1) {
        // Callback-driven seat take. It checks the blacklist first, then requests the seat.
        // action1 gets true only when the server answers 200 and the returned map contains the
        // current user. A blacklist hit, null blacklist data, a network error or a missing view
        // all report false.
        if (null == mVoiceView) {
            action1.callback(false);
            return;
        }
        String roomId = String.valueOf(mVoiceView.getRoomId());
        // Position 0 or below returns without any request and without invoking action1.
        if (position <= 0) return;
        mVoiceView.inBlackList(new CommonSubscriber<RespResult<BlackListModel>>() {
            @Override
            public void onNext(RespResult<BlackListModel> result) {
                BlackListModel data = result.getIncludeNull();
                // Null data is handled like a blacklist hit, so a missing answer blocks the seat
                // request.
                if (null == data || data.isIn_black_list()) {
                    // 已经在黑名单了
                    ToastUtil.show(R.string.voice_text_in_black_list);
                    action1.callback(false);
                } else {
                    //不在黑名单
                    RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).takeSeat(roomId, position), new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
                        @Override
                        public void onNext(RespResult<LinkedHashMap<String, SeatBean>> result) {
                            if (result.getCode() == 200 && mVoiceView != null) {
                                LinkedHashMap<String, SeatBean> seatBeanMap = result.getIncludeNull();
                                // A 200 code alone does not count; the returned seats must
                                // actually contain this user.
                                if (VoiceService.micEventReallySuccess(seatBeanMap)) {
                                    // Seat status is reset before the new map is applied. The
                                    // timer, the room marker and the throttled announcement follow
                                    // only on confirmed success.
                                    mVoiceView.resetSeatStatus();
                                    mVoiceView.seatUpdate(seatBeanMap, true);
                                    sendTimerUp();
                                    VoiceActivity.setLayRoomDetailUp();
                                    VoiceService.upMicMsg();
                                    action1.callback(true);
                                } else {
                                    action1.callback(false);
                                }
                            } else {
                                action1.callback(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            action1.callback(false);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                action1.callback(false);
            }
        });
    }

    /**
     * Written by code outside this class; read only by operation 0 in onOperationItemClick.
     */
    public static void setSeatType(int seatType) {
        mSeatType = seatType;
    }

    public static void setBeInvited(boolean beInvited) {
        isBeInvited = beInvited;
    }

    /**
     * 头像窗口点击对应的item
     *
     * @param position  麦位排序或位置
     * @param operation 操作类型
     */
    public static void onOperationItemClick(int position, int operation, SeatBean bean) {
        // Dispatches menu operations by code: 0 take, 1 switch, 2 leave, 3 invite dialog, 4 remove
        // a named user, 5 mute toggle, 6 lock toggle, 8 lock all free seats. Other codes do
        // nothing. Results that come back with 200 are pushed to the view through seatUpdate.
        // Operations 4, 5 and 6 dereference bean, so they need a non-null seat.
        if (mVoiceView == null) {
            return;
        }
        // Computed once before the switch, so every branch uses the same room id.
        String roomId = String.valueOf(mVoiceView.getRoomId());
        switch (operation) {
            // Without the callback of takeSeat, failures here are silent and resetSeatStatus is
            // not called. Positions of 0 or below fall through to ownerOperate with "take".
            case 0:
                // 判断自己是否被禁言
                if (mVoiceView != null && mVoiceView.getSelfForbiddenState()) {
                    ToastUtil.show(R.string.voice_text_muting_can_not_up_mic);
                    return;
                }

                // position<=0 为房主，禁止房主通过此方式上麦
                if (mVoiceView != null && position > 0) {
                    // 无需发IM消息
                    if (1 == mSeatType || SocialBridge.getInstance().isSuperManager() || mVoiceView.isManager() || isBeInvited) {
                        // Cleared before the request is sent, so if that request fails the user
                        // needs a new invitation.
                        isBeInvited = false;
                        mVoiceView.inBlackList(new CommonSubscriber<RespResult<BlackListModel>>() {
                            @Override
                            public void onNext(RespResult<BlackListModel> result) {
                                BlackListModel data = result.getIncludeNull();
                                if (null == data || data.isIn_black_list()) {
                                    // 已经在黑名单了
                                    ToastUtil.show(R.string.voice_text_in_black_list);
                                } else {
                                    //不在黑名单
                                    RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).takeSeat(roomId, position), new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
                                        @Override
                                        public void onNext(RespResult<LinkedHashMap<String, SeatBean>> result) {
                                            if (result.getCode() == 200 && mVoiceView != null) {
                                                LinkedHashMap<String, SeatBean> seatBeanMap = result.getIncludeNull();
                                                if (VoiceService.micEventReallySuccess(seatBeanMap)) {
                                                    mVoiceView.seatUpdate(seatBeanMap, true);
                                                    sendTimerUp();
                                                    VoiceActivity.setLayRoomDetailUp();
                                                    VoiceService.upMicMsg();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // 需要发举手IM消息请求房主同意
                        ImKit.getInstance().sendApplySeat(position);
                    }
                } else {
                    // 房主操作麦位
                    ownerOperate(roomId, "take");
                }
                break;
            // Seat operations are disabled around the switch request and re-enabled in both onNext
            // and onError, so the mute guard cannot stay stuck off.
            case 1:
                if (mVoiceView != null && mVoiceView.getSelfForbiddenState()) {
                    ToastUtil.show(R.string.voice_text_muting_can_not_change_mic);
                    return;
                }
                dispatchSeatOperateEnableState(false);
                RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).switchSeat(roomId, position), new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
                    @Override
                    public void onNext(RespResult<LinkedHashMap<String, SeatBean>> result) {
                        if (result.getCode() == 200 && mVoiceView != null) {
                            LinkedHashMap<String, SeatBean> seatBeanMap = result.getIncludeNull();
                            if (VoiceService.micEventReallySuccess(seatBeanMap)) {
                                mVoiceView.seatUpdate(seatBeanMap, true);
                            }
                        }
                        dispatchSeatOperateEnableState(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dispatchSeatOperateEnableState(true);
                    }
                });
                break;
            // Position 0 is the owner's seat and goes through ownerOperate. Other seats send
            // leaveSeat with an empty map, unlike operation 4, which names a user. A 200 reply
            // then reports seat time through onLayRoomDetailUp.
            case 2:
                if (position == 0) {
                    ownerOperate(roomId, "leave");
                } else {
                    HashMap<String, String> map = new HashMap<>(1);
                    RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).leaveSeat(roomId, position, map), new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
                        @Override
                        public void onNext(RespResult<LinkedHashMap<String, SeatBean>> result) {
                            if (result.getCode() == 200 && mVoiceView != null) {
                                LinkedHashMap<String, SeatBean> seat = result.getIncludeNull();
                                mVoiceView.seatUpdate(seat, true);
                                onLayRoomDetailUp(mVoiceView);
                            }
                        }
                    });
                }
                break;
            // No request is made here; the view's dialog handles the invitation.
            case 3:
                if (mVoiceView != null) {
                    mVoiceView.showInviteDialog(position);
                }
                break;
            // An empty user id on the seat means there is no one to remove, so it returns before
            // any request.
            case 4:
                if (TextUtils.isEmpty(bean.getUserId())) {
                    return;
                }
                Map<String, String> resultMap = new HashMap<>(1);
                resultMap.put("userId", bean.getUserId());
                RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).leaveSeat(roomId, position, resultMap), new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
                    @Override
                    public void onNext(RespResult<LinkedHashMap<String, SeatBean>> result) {
                        if (result.getCode() == 200 && mVoiceView != null) {
                            LinkedHashMap<String, SeatBean> seatBeanMap = result.getIncludeNull();
                            mVoiceView.seatUpdate(seatBeanMap, true);
                            if (TextUtils.equals(bean.getUserId(), App.getUid())) {
                                //主动下麦时需要发统计
                                onLayRoomDetailUp(mVoiceView);
                            }
                        }
                    }
                });
                break;
            // Skipped while a switch-seat request is pending. A mute value of 1 means muted and
            // leads to unmute; any other value leads to mute. Example: getMute() 0 at position 3
            // calls muteSeat(roomId, 3).
            case 5:
                if (!VoiceService.sSeatOperationEnable) {
                    LogUtil.d1(TAG, "操作不可用");
                    return;
                }
                int muteType = bean.getMute();
                boolean isMuted = (muteType == 1);
                if (position == 0) {
                    ownerOperate(roomId, isMuted ? "unmute" : "mute");
                } else {
                    RxUtil.addHttpSubscribe(isMuted ?
                                    Utils.getServiceMethod(0).unMuteSeat(roomId, position) : Utils.getServiceMethod(0).muteSeat(roomId, position),
                            new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
                                @Override
                                public void onNext(RespResult<LinkedHashMap<String, SeatBean>> result) {
                                    if (result.getCode() == 200 && mVoiceView != null) {
                                        LinkedHashMap<String, SeatBean> seat = result.getIncludeNull();
                                        mVoiceView.seatUpdate(seat, true);
                                    }
                                }
                            });
                }
                break;
            case 6:
                // A lock value of 1 means locked. Unlocking passes the position directly, while
                // locking sends a map. Example: position 3 sends {"seats": "3"}.
                boolean isLocked = (bean.getLock() == 1);
                if (position == 0) {
                    // 房主操作麦位
                    ownerOperate(roomId, isLocked ? "unlock" : "lock");
                    return;
                }

                String seat = String.valueOf(position);
                Map<String, String> map = null;
                Observable<DLApiResponse<LinkedHashMap<String, SeatBean>>> lockSeatCall;
                if (isLocked) {
                    lockSeatCall = Utils.getServiceMethod(0).unLockSeat(roomId, position);
                } else {
                    map = new HashMap<>(1);
                    map.put("seats", seat);
                    lockSeatCall = Utils.getServiceMethod(0).lockSeat(roomId, map);
                }
                RxUtil.addHttpSubscribe(lockSeatCall, new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
                    @Override
                    public void onNext(RespResult<LinkedHashMap<String, SeatBean>> result) {
                        if (result.getCode() == 200 && mVoiceView != null) {
                            LinkedHashMap<String, SeatBean> seatBeanMap = result.getIncludeNull();
                            mVoiceView.seatUpdate(seatBeanMap, true);
                        }
                    }
                });
                break;
            // Collects indices of seats that are unlocked and empty, comma-joined. Example: free
            // seats 2 and 5 give "2,5,", which is trimmed to "2,5". If no seat qualifies, no
            // request is sent.
            case 8:
                if (mVoiceView != null) {
                    ArrayList<SeatBean> seatBeans = mVoiceView.getRoomSeats();
                    if (seatBeans == null) {
                        return;
                    }
                    Iterator<SeatBean> it = seatBeans.iterator();
                    StringBuilder lockSeatBuilder = new StringBuilder();
                    while (it.hasNext()) {
                        SeatBean seatBean = it.next();
                        if (seatBean.getLock() == 0 && TextUtils.isEmpty(seatBean.getUserId())) {
                            lockSeatBuilder.append(seatBean.getSeatIndex()).append(",");
                        }
                    }
                    if (lockSeatBuilder.length() > 0) {
                        // Drops only the trailing comma; the length check above guarantees at
                        // least one index precedes it.
                        String lockSeatStr = lockSeatBuilder.substring(0, lockSeatBuilder.length() - 1);
                        Map<String, String> lockSeatMap = new HashMap<>(1);
                        lockSeatMap.put("seats", lockSeatStr);
                        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).lockSeat(roomId, lockSeatMap), new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
                            @Override
                            public void onNext(RespResult<LinkedHashMap<String, SeatBean>> result) {
                                if (result.getCode() == 200) {
                                    LinkedHashMap<String, SeatBean> seatBeanMap = result.getIncludeNull();
                                    mVoiceView.seatUpdate(seatBeanMap, true);
                                }
                            }
                        });
                    }
                }
                break;
            // Code 7 and any unknown code land here and do nothing.
            default:
                break;
        }
    }


    /**
     * Uses the same teardown as stopService, onTaskRemoved and the binder's exit.
     */
    @Override
    public void close() {
        LogUtil.e("voice ---->close()");
        exitRoomInner();
    }

    /**
     * The service implements ServiceConnection but ignores both connect and disconnect events.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Handed to every client by onBind. Its methods reach both the static seat logic and this
     * instance's teardown.
     */
    public class VoiceBinder extends Binder {
        /**
         * Forwards to the static dispatcher; the force argument is not passed on.
         */
        public void onItemClick(int position, int operation, SeatBean bean, int force) {
            VoiceService.onOperationItemClick(position, operation, bean);
        }

        /**
         * Must run before seat operations work, since it stores the view. If
         * VoiceActivity.startType is -1, it stores nothing: it stops the service, resets startType
         * to 1 so the next call proceeds, and quits the IM room. Any exception during voice setup
         * shows a toast, finishes VoiceActivity, stops the service, quits the IM room and calls
         * App.rongInit.
         */
        public void setActivity(VoiceContract.View activity) {
            if (VoiceActivity.startType == -1) {
                stopSelf();
                VoiceActivity.startType = 1;
                LogUtil.e("---->setActivity发送Im退出()");
                ImKit.getInstance().quitRoom();
                return;
            }
            VoiceService.setView(activity);
            try {
                // The view is null here only when a null activity was passed, in which case setup
                // is skipped.
                if (mVoiceView != null) {
                    initAgora();
                }
            } catch (Exception pE) {
                pE.printStackTrace();
                ToastUtil.show(R.string.voice_text_room_init_error);
                ActivityMgr.INST.finishActivity(VoiceActivity.class);
                stopSelf();
                LogUtil.e("---->房间初始化失败发送Im退出()");
                ImKit.getInstance().quitRoom();
                App.rongInit();
            }
        }

        /**
         * Order matters: it refreshes the token with the role, initializes the RTC manager with
         * the event handler and owner flag, and only then tells the view that setup finished.
         * Exceptions propagate to the catch in setActivity.
         */
        private void initAgora() {
            // 1：房主创建，2：加入
            mVoiceView.refreshAgoraToken(mVoiceView.isOwner() ? 1 : 2);
            RtcLiveManager.getInstance().initVoice(SocialBridge.getInstance().getEventHandlerProxy(),
                    mVoiceView.isOwner());
            mVoiceView.agoraInitFinish();
        }

        public void exit() {
            exitRoomInner();
        }

        /**
         * Stored statically for upMicMsg, which reads it on the next announcement.
         */
        public void setLevel(int level) {
            mGroupLevel = level;
            LogUtil.d("---->setLevel" + mGroupLevel);
        }
    }

    /**
     * The null check skips notification cleanup when no start intent has ever been handled, but
     * the RTC manager is destroyed in either case. Resetting notifyId to 0 makes the next
     * initForegroundService take its first-show branch.
     */
    private void exitRoomInner() {
        if (notificationManager != null) {
            notificationManager.cancel(notifyId);
            notifyId = 0;
            stopForeground(true);
        }
        RtcLiveManager.getInstance().onDestroy();
    }

    /**
     * Only the first call in a seat session stamps the time. Example: take at time T, take again
     * at T+10, and startTime stays T until onLayRoomDetailUp clears the flag.
     */
    public static void sendTimerUp() {
        if (!isLayUp) {
            startTime = System.currentTimeMillis();
            isLayUp = true;
        }
    }

    /**
     * The flag is cleared first so the next take starts a new timer. If no take was timed, the
     * startTime reported is whatever value the last session left, or 0.
     */
    private static void onLayRoomDetailUp(VoiceContract.View activity) {
        isLayUp = false;
        //直播间下麦
        OnLayUtils.onLayRoomDetailUp(startTime, activity.getProductCode(), activity.getRoomId(), activity.getTrackRoomSubType());
    }

    /**
     * Uses one endpoint for all owner-seat actions, told apart by the operation string: take,
     * leave, mute, unmute, lock or unlock. A 200 reply updates the view. Only "take" also resets
     * seat status, starts the timer and marks the room. This path skips the micEventReallySuccess
     * check and the join announcement.
     */
    public static void ownerOperate(String roomId, final String operation) {
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).ownerLeaveSeat(roomId, operation), new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
            @Override
            public void onNext(RespResult<LinkedHashMap<String, SeatBean>> result) {
                if (result.getCode() == 200) {
                    LinkedHashMap<String, SeatBean> seatBeanMap = result.getIncludeNull();
                    if (mVoiceView != null) {
                        mVoiceView.seatUpdate(seatBeanMap, true);
                    }
                    if (TextUtils.equals(operation, "take")) {
                        if (mVoiceView != null) {
                            mVoiceView.resetSeatStatus();
                        }
                        sendTimerUp();
                        VoiceActivity.setLayRoomDetailUp();
                    }
                }
            }
        });
    }

    /**
     * Announces a new speaker at most once per window. It sends when the gap computed by
     * TimeUtils.getTimeToTime2ForSecond between now and the last announcement exceeds 30. It sends
     * the IM join message and also adds a matching entry to this user's own chat list.
     */
    private static void upMicMsg() {
        // 主动上麦时或房间设置不需要房主同意直接上麦时，发送上麦公屏消息
        if (TimeUtils.getTimeToTime2ForSecond(System.currentTimeMillis(), lastJoinVoiceTime) > 30) {
            ImKit.getInstance().sendJoinRoomMsg(App.getUid(),
                     App.getRealName(), mGroupLevel);
            if (null != mVoiceView) {
                VoiceTalkTextBean model = new VoiceTalkTextBean(Utils.getString(R.string.voice_text_has_up_mic),
                        App.getUid(),
                         App.getRealName(),
                        1001,
                        mGroupLevel,
                        App.richLevel);
                model.setSuper(SocialBridge.getInstance().isSuperManager(App.getUid()));
                mVoiceView.addData(model);
            }
            // Updated only after sending, so suppressed calls do not push the window further out.
            lastJoinVoiceTime = System.currentTimeMillis();
        }
    }

    /**
     * Writes the flag that the mute toggle (operation 5) checks before acting.
     */
    public static void dispatchSeatOperateEnableState(boolean enable) {
        sSeatOperationEnable = enable;
    }

    /**
     * 根据请求成功后的回调信息，判断上麦、下麦、切麦等事件是否真的成功
     */
    public static boolean micEventReallySuccess(LinkedHashMap<String, SeatBean> seatBeanMap) {
        // Scans the returned seats for a non-null entry whose user id equals App.getUid(); a null
        // map or no match gives false. Example: {"1": seat of user A, "2": empty seat} with the
        // current user A gives true.
        if (null == seatBeanMap) {
            LogUtil.d1(TAG, "micEventReallySuccess false");
            return false;
        }
        Collection<SeatBean> values = seatBeanMap.values();
        for (SeatBean bean : values) {
            if (null != bean && TextUtils.equals(bean.getUserId(), App.getUid())) {
                LogUtil.d1(TAG, "micEventReallySuccess true");
                return true;
            }
        }
        LogUtil.d1(TAG, "micEventReallySuccess false");
        return false;
    }
}
