/*
 * Foreground service that connects RongIMClient, joins a voice room and relays room messages
 * between ImKit and the bound voice-room view. onCreate posts the foreground notification. onBind
 * reads the room id, registers a send-status listener with ImKit and returns a RongBinder. The
 * binder's setActivity stores the view and runs RongEventInit, which loads history, registers for
 * incoming messages, connects and joins the room. Incoming messages arrive in onReceived. Outgoing
 * text passes server validation in sendMsg before ImKit sends it. Callbacks recheck mVoiceView,
 * because the binder can replace or clear it at any time.
 */
package com.lanvivia.voicemodel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseService;
import com.lanvivia.voicemodel.callback.OnReceive;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.RongContract;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.presenter.RongServicePreseter;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.TrackUtil;
import com.lanvivia.voicemodel.utils.Utils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.List;

public class RongService extends BaseService<RongServicePreseter> implements RongContract.View, OnReceive.RongReceive {

    private static final String TAG = "RongService";
    public static final int TIMEOUT = 5000;
    /**
     * Zero while no foreground notification is up. initForeground and close both rely on that
     * meaning.
     */
    private int notifyId;
    private NotificationManager notificationManager;

    /**
     * Room id from the bind intent, used for joining and for the presenter's disband call.
     */
    private int roomId;
    /**
     * Time of the last unstable-network toast, which finishThis uses to throttle it.
     */
    private long lastTime = 0;

    private long connectTime = 0;
    private boolean joinError;
    /**
     * Created once and reused across binds. onDestroy nulls it, so a later bind builds a new one.
     */
    private ImKit.MessageStatus messageStatus;
    private Runnable mPostMsgRunnable;

    @Override
    public void onCreate() {
        super.onCreate();
        initForeground();
    }

    /**
     * Leaves the room and closes the view. The network toast appears only when
     * TimeUtils.getTimeToTime2 reports more than 5 between now and lastTime, after which lastTime
     * moves to now. Any exception is printed, not thrown.
     */
    public void finishThis() {
        try {
            ImKit.getInstance().quitRoom();
            if (mVoiceView != null) {
                mVoiceView.finishAct();
            }
            if (TimeUtils.getTimeToTime2(System.currentTimeMillis(), lastTime) > 5) {
                lastTime = System.currentTimeMillis();
                ToastUtil.show("当前网络不稳定");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initForeground() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "CHANNEL_ID";
            String CHANNEL_ONE_NAME = "CHANNEL_NAME";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // With notifyId at 0, the fixed id is taken and the notification shown. Otherwise the
        // current one is cancelled and foreground is left. The id is then reset to 0 and the
        // method recurses once, which takes the first branch.
        if (notifyId == 0) {
            notifyId = 111140;

            showNotify();
        } else {
            notificationManager.cancel(notifyId);
            stopForeground(true);
            notifyId = 0;
            initForeground();
        }
    }

    //通知
    private void showNotify() {
        Notification notification;
        // The O+ notification uses this channel id, not the one created in initForeground.
        final String channelId = "channel_id";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelName = "channel_name";
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            notification = new Notification.Builder(this)
                    .setChannelId(channelId)
                    .setContentText(Utils.getString(R.string.voice_text_run_in_backgroud))
                    .setSmallIcon(R.mipmap.room_icon_lock)
                    .build();
        } else {
            // Below O channel ids are ignored, so this string only satisfies the builder.
            notification = new NotificationCompat.Builder(this, "" + notifyId)
                    .setSmallIcon(R.mipmap.room_icon_lock)
                    .setContentText(Utils.getString(R.string.voice_text_run_in_backgroud))
                    .setOngoing(true)  //常驻通知栏
                    .build();
        }


        // notify and startForeground use the same id, so close can cancel the notification by
        // notifyId.
        notificationManager.notify(notifyId, notification);
        startForeground(notifyId, notification);
    }

    public class RongBinder extends Binder {

        /**
         * Text sent while no view is attached is dropped, since the outcome is reported back
         * through the view.
         */
        public void sendMessage(String msg) {
            if (mVoiceView == null) {
                return;
            }
            sendMsg(msg);
        }

        /**
         * Passing null detaches the view without initialising. Each non-null view runs
         * RongEventInit again.
         */
        public void setActivity(VoiceContract.View view) {
            mVoiceView = view;
            if (mVoiceView != null) {
                RongEventInit();
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Defaults to 0 when the intent carries no room id.
        roomId = intent.getIntExtra(ZegoDataCenter.EXTRA_RONG_ROOM_ID, 0);
        TrackUtil.getInstance().writeContent("rong server bind roomId = " + roomId);
        if (messageStatus == null) {
            // A sent message that passes filterMessage is appended to the view. filterMessage also
            // runs each type's side effects. A failed custom message is flagged -200: relay
            // applications go to the live view, and other types go to onMsgSendStateChange.
            messageStatus = (sent, message) -> {
                if (mVoiceView != null && sent && filterMessage(message)) {
                    mVoiceView.addData(message);
                } else if (mVoiceView != null && !sent && message != null) {
                    if (message.getContent() instanceof CustomMessage) {
                        CustomMessage customMessage = (CustomMessage) message.getContent();
                        if (customMessage.getType() == CustomMessage.RELAY_APPLY) {
                            customMessage.setFlag(-200);
                            dispatchRelayMsgSendState(customMessage);
                        } else {
                            onMsgSendStateChange(false, customMessage);
                        }

                    }

                }

            };
        }
        // Registered on every bind and removed again in onUnbind and onDestroy.
        ImKit.getInstance().addMessageListener(messageStatus);

        return new RongBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (messageStatus != null) {
            ImKit.getInstance().removeMessageListener(messageStatus);
        }

        return super.onUnbind(intent);
    }

    private void RongEventInit() {
        // History is loaded only when ImKit is already in this room, so the view gets the messages
        // ImKit holds for it.
        if (ImKit.getInstance().inCurrentRoom(roomId)) {
            List<Message> historyRoomMsg = ImKit.getInstance().getHistoryRoomMsg();
            if (historyRoomMsg != null && mVoiceView != null) {
                mVoiceView.addListData(historyRoomMsg);
            }

        }

        // Registers this service as an OnReceive.RongReceive callback. onDestroy removes it.
        ImGroupManager.INSTANCE().addCallback(this);
        rongConnect();
        ImKit.getInstance().joinRoom(roomId, result -> {
            // The join callback's result is stored in joinError.
            joinError = result;
            TrackUtil.getInstance().writeContent("RongEventInit joinRoom result roomId =  " + roomId + " result = " + result);

        });


    }

    public void rongConnect() {
        // The token saved under "rongToken" wins. The user bean's token is used only when the
        // stored one is empty.
        String rongToken = String.valueOf(SPUtils.get("rongToken", ""));
        if (TextUtils.isEmpty(rongToken) && App.getUserBean() != null) {
            rongToken = App.getUserBean().getRongyunToken();
        }
        RongIMClient.connect(rongToken,
                new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // On success ImKit's reconnect is enabled and the view, if any, is told
                        // the join succeeded.
                        ImKit.getInstance().setReconnectEnable(true);
                        if (mVoiceView != null) {
                            mVoiceView.selfJoinSuccess(true);
                        }
                        LogUtil.d1(TAG, "加入融云success");
                    }

                    @Override
                    public void onError(final RongIMClient.ErrorCode errorCode) {
                        LogUtil.e(errorCode.getMessage());
                    }

                    @Override
                    public void onTokenIncorrect() {

                    }
                });
    }

    @Override
    public void validateIm() {
        // Sends a fixed text through ImKit.
        ImKit.getInstance().sendMessage("哈哈");
    }

    @Override
    public void close() {
        LogUtil.e("rong ---->close()");
        // Resetting notifyId to 0 makes a later initForeground post a fresh notification instead
        // of cancelling and recursing.
        if (notificationManager != null) {
            notificationManager.cancel(this.notifyId);
            this.notifyId = 0;
            stopForeground(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed and nulled, so a later onBind creates and registers a new one.
        ImKit.getInstance().removeMessageListener(messageStatus);
        messageStatus = null;
        ImGroupManager.INSTANCE().removeCallback(this);
        LogUtil.d("voicedev", "im service exit " + mVoiceView);
    }

    @Override
    public void onReceived(Message message, int i, boolean b, boolean b1) {
        LogUtil.e("---->融云-->onReceived" + JsonUtil.toJson(message));
        // With no view, only ROOM_UPDATE custom messages have an effect: the room info is
        // refreshed in the background. In both branches the message is then stored in ImKit.
        if (mVoiceView == null) {
            MessageContent messageContent = message.getContent();
            if (messageContent instanceof CustomMessage) {
                CustomMessage voiceMessage = (CustomMessage) messageContent;
                if (voiceMessage.getType() == CustomMessage.ROOM_UPDATE) {
                    ImKit.getInstance().updateRoomInfoInBackGround(voiceMessage.getObj());
                }

            }

        } else {
            // Messages for another room return here, so they are neither shown nor stored.
            if (!TextUtils.equals(message.getTargetId(), String.valueOf(mVoiceView.getRoomId()))) {
                return;
            }
            // Delivery goes through App.execute, and the view is checked again inside, since it
            // can be cleared before the runnable runs.
            App.execute(mPostMsgRunnable = () -> {
                if (mVoiceView != null) {
                    mVoiceView.onReceiveMessage(message);
                }
            });
        }
        ImKit.getInstance().addMessage(message);
    }

    private void sendMsg(final String message) {
        // The presenter validates the text first. Result code 100 updates the message count and
        // sends the text; any other code shows a toast. The view gets a status string through
        // endText: prefix 0 when sent, 2 when rejected, 3 when the request fails.
        mPresenter.validateMessage(message, new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                String msg;
                if (result.getCode() == 100) {
                    msg = "0:成功";
                    VoiceActivity.setLayMessageCount();
                    ImKit.getInstance().sendMessage(message);
                } else {
                    msg = "2:内容违规";
                    ToastUtil.show("内容违规");
                }
                if (mVoiceView != null) {
                    mVoiceView.endText(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                SocialBridge.getInstance().trackError("发送文本消息错误 " + e.getMessage());
                String msg = "3:发送失败";
                if (mVoiceView != null) {
                    mVoiceView.endText(msg);
                }
            }
        });
    }

    /**
     * Decides whether a message goes into the view's list; text messages always do. A custom
     * message first runs its type's side effect. EXIT_ROOM dismisses the room and returns false at
     * once. RELAY_APPLY goes to the live view, and ROOM_SEAT_CRYSTAL clears crystals. Any other
     * type goes to onMsgSendStateChange as a success. Example: GIFT is reported as a success and
     * shown, while ROOM_SEAT_CRYSTAL is cleared and not shown.
     */
    private boolean filterMessage(Message message) {
        if (message == null) {
            return false;
        }
        boolean show = false;
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {
            show = true;
        } else if (messageContent instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) messageContent;
            int type = customMessage.getType();
            if (type == CustomMessage.EXIT_ROOM) {
                onDismissRoom();
                return false;
            } else if (type == CustomMessage.RELAY_APPLY && mVoiceView != null) {
                dispatchRelayMsgSendState(customMessage);
            } else if (type == CustomMessage.ROOM_SEAT_CRYSTAL) {
                cleanCrystal();
            } else {
                onMsgSendStateChange(true, customMessage);
            }
            // CHECK_MANAGER and ROOM_FORBIDDEN are shown only with flag 1. Every other listed type
            // is shown whatever its flag.
            if (type == CustomMessage.SIFTER_MSG
                    || type == CustomMessage.ENVELOPE
                    || type == CustomMessage.MEMBER_ENTER_ROOM
                    || type == CustomMessage.GIFT
                    || type == CustomMessage.GIFT_NEW
                    || type == CustomMessage.OPEN_FAN_GROUP
                    || type == CustomMessage.JOIN_GAME
                    || type == CustomMessage.WELCOME
                    || type == CustomMessage.FOLLOW
                    || type == CustomMessage.PLUS_SHAVE
                    || (type == CustomMessage.CHECK_MANAGER && customMessage.getFlag() == 1)
                    || (type == CustomMessage.ROOM_FORBIDDEN && customMessage.getFlag() == 1)) {
                show = true;
            }

        }
        return show;
    }

    /**
     * Needs a non-null mVoiceView. Both callers check it before reaching here.
     */
    private void dispatchRelayMsgSendState(CustomMessage customMessage) {
        VoiceContract.VoiceLive liveView = mVoiceView.getLiveView();
        if (liveView != null) {
            liveView.onSendRelayApplySuccess(customMessage);
        }
    }

    /**
     * Reached only through filterMessage, which the send-status listener calls only after checking
     * mVoiceView.
     */
    private void cleanCrystal() {

        VoiceContract.CommonVoice commonVoiceView = mVoiceView.getCommonVoiceView();
        if (commonVoiceView != null) {
            commonVoiceView.cleanCrystal();
        }

    }

    private void onMsgSendStateChange(boolean isSuccess, CustomMessage customMessage) {
        if (mVoiceView == null) {
            return;
        }
        // A failed message gets flag -200, the same value the listener sets on failed relay
        // applications.
        if (!isSuccess) {
            customMessage.setFlag(-200);
        }
        mVoiceView.getCommonVoiceView();
        mVoiceView.getLiveView();
    }

    private void onRongStateChange(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        if (connectTime == 0) {
            connectTime = SystemClock.uptimeMillis();
        }
        if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            joinError = false;
            connectTime = 0;
        } else {
            long reconnectTime = SystemClock.uptimeMillis() - connectTime;
            if (reconnectTime >= TIMEOUT) {
                onErrorLeave();
            }
        }

    }

    private void onErrorLeave() {
        if (joinError) {
            connectTime = 0;
            joinError = false;
            mPresenter.leaveRoom(roomId);
        }

    }

    /**
     * Only a super manager asks the presenter to disband the room. The view is dismissed either
     * way when attached.
     */
    private void onDismissRoom() {
        if (SocialBridge.getInstance().isSuperManager()) {
            mPresenter.disbandRoom(roomId);
        }
        if (mVoiceView != null) {
            mVoiceView.dismissRoomInner();
        }
    }

}
