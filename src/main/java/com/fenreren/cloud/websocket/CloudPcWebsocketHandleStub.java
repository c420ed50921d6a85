/*
 * Receives frames from the cloud PC websocket, turns each into a map of results, and raises the
 * side effects each message type needs. Binary frames lose a 4-byte length header and are
 * decrypted, then go through the same path as text frames: the JSON envelope is split first by
 * "cmd" and then by the inner payload "type". Messages that arrive while no listener is registered
 * are cached in fields, shown as a system notification, vibrated and marked as background
 * messages. Otherwise they go into the returned map under their type. Heartbeat send and receive
 * times feed needReconnect and checkConnectAlive. Queue-success messages start a 60-tick countdown
 * on a daemon timer that can post a queue-timeout notification.
 */
package com.fenreren.cloud.websocket;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;
import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.evvovia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.dlbaselib.util.WebSocketAESUtil;
import com.lornelia.gamestream.core.task.DLInteractiveApp;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.appstarter.AppStarterActivity;
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy;
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.fenreren.cloud.bean.BenefitsBean;
import com.fenreren.cloud.bean.Connect;
import com.fenreren.cloud.bean.DataBeanMsg;
import com.fenreren.cloud.bean.MedalBaen;
import com.fenreren.cloud.bean.WssBean;
import com.fenreren.cloud.core.common.ActivityLifeCycleManager;
import com.fenreren.cloud.data.io.connection.EndOfTimeWsRes;
import com.fenreren.cloud.data.io.user.DLUserManager;
import com.fenreren.cloud.log.LogUtil;
import com.fenreren.cloud.service.DLServiceManager;
import com.fenreren.cloud.util.DlNotificationManager;
import com.fenreren.cloud.util.LogFile;
import com.fenreren.cloud.util.LogToFile;
import com.fenreren.cloud.util.PayManager;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.WebSocketHelper;
import com.fenreren.cloud.wiget.dialog.MinorsLimitDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

/**
 * State here is touched by the websocket callbacks and by the countdown timer thread. The timer
 * thread reads mRecMsgTypeInBackground and getListenerSize() when the countdown reaches zero.
 */
public class CloudPcWebsocketHandleStub extends AbstractWebSocketHandleStub {

    public static final String TAG = "CloudPcWebsocketHandleStub";
    /**
     * Encrypted and sent by sendKeepAliveMessage. A reply whose cmd is "heart" updates
     * mLastReceiveKeepAliveTime in preProcessMessage.
     */
    private static final String KEEP_ALIVE_DATA = "{\"cmd\":\"heart\",\"data\":{},\"ext\":{}}";
    /**
     * Size of the int length prefix. ByteBuffer.putInt writes 4 bytes, and incoming binary frames
     * skip this many leading bytes before decryption.
     */
    private static final int LENGTH_COUNT = 4;
    /**
     * Compared with the payload's "type" field. The same strings are used as keys in the returned
     * map and as the value stored in mRecMsgTypeInBackground.
     */
    public static final String TYPE_WAIT_SUCCESS = "push_single_queueing";
    public static final String TYPE_AUTOMATIC_QUEUE_SUCCESS = "server_is_ready2";
    public static final String TYPE_AUTOMATIC_QUEUE_TIMEOUT = "server_is_invalid";
    public static final String TYPE_CANCEL_NOTICE = "push_single_cancellation_notice";
    public static final String TYPE_QUEUE_NO_RENT_NUM = "rent_account";
    private static final String TYPE_CHANGE_PAY = "notify_user_delay";
    private static final String TYPE_GAMESREAM_MSG = "flow_banner";
    private static final String TYPE_KEEP_ALIVE = "get_online";
    public static final String TYPE_END_OF_TIME = "time-will-over";
    private static final String TYPE_MESSAGE_CENTER = "message_center";
    private static final String TYPE_TIME_GONE = "push_time_msg";
    private static final String TYPE_INSUFFICIENT_BAALNCE = "notify_user_charge";
    public static final String TYPE_DEDUCT_CHARGE_FAIL = "deduct_charge_fail"; // 余额不足
    public static final String TYPE_QUEUE_TIMEOUT = "queue_timeout"; // 服务槽排队超时
    public static final String TYPE_MINORS_TIME_OUT = "minors_time_out"; // 服务槽未成年超时
    public static final String TYPE_TEENAGER_MOOD = "out_time_youth_model";
    public static final String TYPE_FORCE_TO_QUIT = "force_to_quit";
    public static final String TYPE_SERVER_READY_FOR_USE_TIME = "server_ready_for_use_time";//时间跑完，服务器可以使用通知
    public static final String TYPE_SERVER_READY_FOR_USE_TIME_ASSIST = "server_ready_for_use_time_assist";//时间跑完，服务器可以使用通知（防沉迷）

    public static final String TYPE_HOME_PLAY = "homeplay";
    public static final String TYPE_HOME_BENEFITS = "benefits";

    /**
     * The msgId is inserted without quotes, so an id of "42" yields "msgId":42 in the sent JSON.
     */
    private static final String RETURN_MSG_ID_DATA = "{\"cmd\":\"msgAck\", \"data\":{}, \"ext\":{\"msgId\":%s}}";
    /**
     * Ten seconds, in milliseconds. needReconnect and checkConnectAlive both use it as the limit
     * for a heartbeat gap.
     */
    private static final int KEEP_ALIVE_TIME_OUT = 10 * 1000;
    public static final String TYPE_NEW_USER_COUPON = "newUserCoupon";//新用户特价版优惠券
    public static final String TYPE_RESTART_FINISH = "push_single_restart_finish";//重启完成，自动使用新套餐
    public static final String TYPE_PUSH_IDC_BY_QUEUE = "push_idc_by_queue";//排队时IDC商机推送
    public static final String TYPE_AUDIENCE_CONTROL = "agree_relay";
    public static final String TYPE_PUSH_ENVELOPE = "push_envelope";//社交红包推送
    /**
     * Set only when a wait-success or use-time-ready message arrives with no listener.
     * showNotification puts it into the queue-timeout click intent.
     */
    private String mTimeoutProductCode; // 服务槽排队超时，跳转游戏详情页时可能需要设置跳过充值界面

    private static final String MSG_TYPE_RETRY = "retry";
    private static final String MSG_TYPE_HEART = "heart";
    private static final String WSS_DATA_TYPE_SERVER = "server";
    /**
     * Lets the first stale heartbeat seen by checkConnectAlive pass without a reconnect. It is
     * cleared once and never set back.
     */
    private boolean mIsFirstCheckKeepAlive = true;
    /**
     * Written by onClseInBackground and reset to 0 by handleConnect, so a non-zero value means the
     * last close has not been followed by a new connection.
     */
    private int mCloseCode = 0;
    /**
     * Every notification uses this id, so each new one replaces the one already shown.
     */
    private static final int NOTIFY_ID = 1019;
    /**
     * The cached message beans below are assigned only when no listener is registered. No method
     * in this class clears them, so a getter can return data from an earlier message.
     */
    private DataBean.WaitSucc mWaitSucBean;
    private DataBean.WaitSucc mUseTimeWaitSuccBean;
    private DataBean.AutomaticQueueRes mAutomaticQueueSuccess;
    private DataBean.AutomaticQueueRes mUseTimeAutomaticQueueSuccess;
    private DataBean.AutomaticQueueRes mCanclelNoticeData;
    private DataBean.NewBaseBean mAutomaticQueueTimeout;//排队超时的错误提示
    /**
     * Type of the last message handled in the background. The countdown task reads it to decide
     * whether to post the queue-timeout notification.
     */
    private String mRecMsgTypeInBackground;
    private boolean mRecMsgInBackground;
    private DataBean.PushIdcByQueue mPushIdcByQueueData;
    private EndOfTimeWsRes mEndOfTimeWsRes;


    private DataBean.SendBean mKeepAliveBean;
    private Connect.Meal mRestartFinishMeal;//新套餐详情
    /**
     * Both times come from System.currentTimeMillis(). A receive time of 0 means no heartbeat
     * reply has been recorded since start or since resetLastReceiveKeepAliveTime.
     */
    private long mLastSendKeepAliveTime;
    private long mLastReceiveKeepAliveTime;
    public DataBean.AutomaticQueueRes getAutomaticQueueNoRentNum() {
        return mAutomaticQueueNoRentNum;
    }

    private DataBean.AutomaticQueueRes mAutomaticQueueNoRentNum; // 自动排队无租号通知

    public DataBean.WaitSucc getWaitSucBean() {
        return mWaitSucBean;
    }

    public DataBean.WaitSucc getUseTimeWaitSuccBean() {
        return mUseTimeWaitSuccBean;
    }

    public DataBean.AutomaticQueueRes getAutomaticQueueSuccess() {
        return mAutomaticQueueSuccess;
    }

    public DataBean.AutomaticQueueRes getUseTimeAutomaticQueueSuccess() {
        return mUseTimeAutomaticQueueSuccess;
    }

    public DataBean.AutomaticQueueRes getCancelNoticeData() {
        return mCanclelNoticeData;
    }

    public DataBean.PushIdcByQueue getPushIdcByQueueData() {
        return mPushIdcByQueueData;
    }

    public EndOfTimeWsRes getEndOfTimeWsRes() {
        return mEndOfTimeWsRes;
    }

    public DataBean.NewBaseBean getAutomaticQueueTimeout() {
        return mAutomaticQueueTimeout;
    }

    public Connect.Meal getRestartFinishMeal() {
        return mRestartFinishMeal;
    }


    public String getRecMsgTypeInBackground() {
        return mRecMsgTypeInBackground;
    }

    public boolean getRecMsgInBackground() {
        return mRecMsgInBackground;
    }

    public void setRecMsgInBackground(boolean status) {
        mRecMsgInBackground = status;

    }

    public int getCloseCode() {
        return mCloseCode;
    }

    /**
     * Compares the last reply time with the last send time, not with the current time. Send at
     * 1000 and reply at 12500 gives 11500, which is over 10000, so the result is true. A reply at
     * 1500 gives 500 and false. A negative gap means a keep-alive was sent after the last reply
     * and no reply has come yet, which also returns true.
     */
    public boolean needReconnect() {
        GSLog.info("CloudPcWebsocketHandleStub websocket keepAlive diffTime " + (mLastReceiveKeepAliveTime - mLastSendKeepAliveTime));
        if (mLastReceiveKeepAliveTime == 0) {
            return false;
        }

        return (mLastReceiveKeepAliveTime - mLastSendKeepAliveTime) > KEEP_ALIVE_TIME_OUT
                || (mLastReceiveKeepAliveTime - mLastSendKeepAliveTime) < 0;
    }

    /**
     * Clears the recorded close code and sends a heartbeat straight away, so the receive timestamp
     * can be refreshed soon after every connect.
     */
    @Override
    public void handleConnect(WebSocket webSocket, Response response) {
        super.handleConnect(webSocket, response);
        mCloseCode = 0;
        sendKeepAliveMessage();
    }

    @Override
    public void handleFailure(WebSocket webSocket, Throwable t, Response response) {
        super.handleFailure(webSocket, t, response);
        if (response != null) {
            LogFile.logConnect(TimeUtils.getNowTimeS() + "==========handleFailure:" + response.toString());
            Log.d(TAG, "==========handleFailure:" + response.toString());
        } else {
            WebSocketHelper.instance().connect();
        }
    }

    /**
     * The send time is recorded even when send returns early because no socket exists, so
     * needReconnect then measures against that attempt.
     */
    public void sendKeepAliveMessage() {
        send(KEEP_ALIVE_DATA);
        mLastSendKeepAliveTime = System.currentTimeMillis();
    }

    /**
     * Checks run in a fixed order: invalid, heart, server, retry, and then generic typed payloads.
     * An empty returned map means nothing is handed to listeners. Binary frames reach here after
     * decryption.
     */
    @Override
    public HashMap<String, Object> preProcessMessage(String message) {
        LogUtil.d("新通讯", " preProcessMessage: " + message);
        LogFile.logConnect(TimeUtils.getNowTimeS() + message);
        if (GSLog.mIsDebug) {
            LogToFile.d(TAG, message);
        }
        String payload;
        HashMap<String, Object> map = new HashMap<>();
        WssBean wssBean = GsonUtil.GsonToBean(message, WssBean.class);
        // Unless WebSocketHelper is set to ignore it, an "invalid" command disconnects and hides
        // the queue floating view. The "invalid" key lets the caller tell this case apart from an
        // empty result.
        if (wssBean != null && StringUtil.equals(wssBean.getCmd(), "invalid")) {
            if (!WebSocketHelper.instance().isIgnoreInvalid()) {
                WebSocketHelper.instance().disconnect();
                QueueFloatingProxy.getInstance().dismissFloating();
            }
            map.put("invalid", "invalid");
            return map;
        }

        // A heartbeat reply refreshes the receive time. When the IS_GAME_FLOATING preference is
        // false, it also asks the floating proxy to check the queue. The map stays empty.
        if (wssBean != null && StringUtil.equals(wssBean.getCmd(), MSG_TYPE_HEART)) {
            mLastReceiveKeepAliveTime = System.currentTimeMillis();
            if (!SPUtils.get("IS_GAME_FLOATING", false)) {
                QueueFloatingProxy.getInstance().checkInQueue();
            }
            return map;
        }
        // Server-command payloads take their own path. Apart from the end-of-time type, every
        // inner type is parsed as a payment response. Afterwards the message is acknowledged and
        // the raw message is passed to SocialBridge, even when the inner data is missing.
        if (wssBean!=null&&StringUtil.equals(wssBean.getCmd(), WSS_DATA_TYPE_SERVER)){
            if (wssBean.getData()!=null&&wssBean.getData().getData()!=null){
                payload = wssBean.getData().getData().toString();
                GSLog.info("CloudPcWebsocketHandleStub -payload--> " + payload);
                DataBean<DataBean.BaseBean> data1 = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.BaseBean>>() {
                }.getType());
                if (data1 == null || TextUtils.isEmpty(data1.getType())) {
                    return map;
                }
                // The default label is written first, but a Java switch still matches the
                // TYPE_END_OF_TIME case, so default only runs for other types.
                switch (data1.getType()) {

                    default:
                        // Runs on the UI thread of the current activity. Pay type 1 opens
                        // PayManager.payWx and pay type 2 opens PayManager.payAli, both with the
                        // given URL. Any other pay type does nothing.
                        PayResponse payResponse = GsonHelper.getGson().fromJson(payload, PayResponse.class);
                        if(payResponse != null) {
                            Activity activity = ActivityLifeCycleManager.getInstance().getCurActivity();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (payResponse.getData() != null) {
                                        if(payResponse.getData().getPayType()==1){
                                            //微信
                                            PayManager.payWx(activity, payResponse.getData().getPayUrl());
                                        } else if(payResponse.getData().getPayType()==2){
                                            //支付宝
                                            PayManager.payAli(activity, payResponse.getData().getPayUrl());
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    // The end-of-time result is cached first. If the game stream screen is on top,
                    // state 2 becomes notifyMessage 35. Any other state becomes notifyMessage 33
                    // plus a recharge dialog, using 7 when the state is 0 and 5 otherwise.
                    case TYPE_END_OF_TIME:
                        DataBean<EndOfTimeWsRes> data = GsonHelper.getGson().fromJson(payload, new TypeToken<DataBean<EndOfTimeWsRes>>() {
                        }.getType());
                        mEndOfTimeWsRes = data.getData();
                        Activity activity = ActivityLifeCycleManager.getInstance().getCurActivity();
                        if (activity instanceof GameStreamActivity) {
                            GameStreamActivity gameStreamActivity = (GameStreamActivity) activity;
                            if (data.getData() != null && data.getData().getState() == 2) {
                                gameStreamActivity.notifyMessage(35, mEndOfTimeWsRes.getTxt());
                            } else {
                                gameStreamActivity.notifyMessage(33, mEndOfTimeWsRes != null ? mEndOfTimeWsRes.getTxt() : null);
                                if (data.getData() != null){
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DLInteractiveApp.getInstance().showRechargeDialog(activity, data.getData().getState() == 0 ? 7 : 5);
                                        }
                                    });

                                }
                            }
                            // This return skips the msgId acknowledgement and the SocialBridge
                            // call below.
                            return map;
                        } else {
                            // Outside the game stream screen, a notification is posted only when
                            // no listener exists. The message is then dispatched without a
                            // countdown, and control falls through to the acknowledgement.
                            if (getListenerSize() == 0) {
                                showNotification(TYPE_END_OF_TIME);
                            }
                            handleWebsocketMsg(map, TYPE_END_OF_TIME, mEndOfTimeWsRes, false);
                        }
                        break;
                }
            }
            // Sends the encrypted msgAck for the envelope's msgId so the server can see that the
            // message was received.
            if (wssBean.getExt() != null) {
                returnMsgId(wssBean.getExt().getMsgId());
            }
            SocialBridge.getInstance().emmitEnvelope(message);
            return map;
        }else if (wssBean != null && MSG_TYPE_RETRY.equals(wssBean.getCmd())){
            WebSocketHelper.instance().connect();
            LogFile.logConnect(TimeUtils.getNowTimeS() + " CloudPcWebsocketHandleStub preProcessMessage connect");
            if (wssBean.getData() != null && wssBean.getData().getData() != null) {
                payload = wssBean.getData().getData().toString();
                GSLog.info("websocket preProcessMessage payload0 = " + payload);
                DataBean<DataBean.BaseBean> dataBean = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.BaseBean>>() {
                }.getType());
                if (dataBean == null || TextUtils.isEmpty(dataBean.getType()) || !MSG_TYPE_HEART.equals(dataBean.getType())) {
                    return map;
                }
            }
        }
        // Any other cmd, including a null cmd, reaches here. Messages without inner data stop at
        // this point.
        if (wssBean == null || wssBean.getData() == null || wssBean.getData().getData() == null) {
            return map;
        }
        payload = wssBean.getData().getData().toString();
        GSLog.info("websocket preProcessMessage payload = " + payload);
        // Parse errors and runtime exceptions in the handlers are logged, and the map is returned
        // as it stands when the exception happened.
        try {
            DataBean<DataBean.BaseBean> data1 = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.BaseBean>>() {
            }.getType());
            if (data1 == null || TextUtils.isEmpty(data1.getType())) {
                return map;
            }
            String dataType = data1.getType();
            GSLog.info("CloudPcWebsocketHandleStub ------dataType---->" + dataType);
            switch (dataType) {
                //获取配置成功
                case TYPE_WAIT_SUCCESS:
                    // Parsed into the wait-success shape. The map key and the background type both
                    // become TYPE_WAIT_SUCCESS.
                    DataBean<DataBean.WaitSucc> data = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.WaitSucc>>() {
                    }.getType());

                    if (data == null || data.getData() == null) {
                        return map;
                    }
                    // Background only: the bean is cached, a notification is posted (with the
                    // rental-account title and content when is_rent_account is "1"), and the
                    // product code is kept for the queue-timeout click intent.
                    if (getListenerSize() == 0) {
                        mWaitSucBean = data.getData();
                        if(mWaitSucBean.getIs_rent_account()!=null&& mWaitSucBean.getIs_rent_account().equals("1")) {
                            showNotification(TYPE_WAIT_SUCCESS, getStr(R.string.rent_num_queue_sucess_title), getStr(R.string.rent_num_queue_sucess_content));
                        } else {
                            showNotification(TYPE_WAIT_SUCCESS);
                        }
                        mTimeoutProductCode = data.getData().getProductcode();
                    }
                    // Passing true starts the 60-tick countdown when no listener exists.
                    handleWebsocketMsg(map, TYPE_WAIT_SUCCESS, data, true);
                    // One preference per product code. For product code "P1" with is_rent_account
                    // "1", the key "key_rental_numberP1" is stored as true. A null or other value
                    // stores false.
                    SPUtils.put("key_rental_number" + data.getData().getProductcode(), "1".equals(data.getData().getIs_rent_account()));
                    break;
                // Same flow as wait-success, but the bean is cached in its own field. A null
                // is_rent_account also falls back to the default notification text.
                case TYPE_SERVER_READY_FOR_USE_TIME:  // 使用时长跑完
                    DataBean<DataBean.WaitSucc> data2 = GsonHelper.getGson().fromJson(payload, new TypeToken<DataBean<DataBean.WaitSucc>>() {
                    }.getType());
                    if (data2== null || data2.getData() == null) return map;
                    if (getListenerSize() == 0) {
                        mUseTimeWaitSuccBean = data2.getData();
                        if(mUseTimeWaitSuccBean.getIs_rent_account()!=null) {
                            if (mUseTimeWaitSuccBean.getIs_rent_account().equals("1")) {
                                showNotification(TYPE_SERVER_READY_FOR_USE_TIME, getStr(R.string.rent_num_queue_sucess_title), getStr(R.string.rent_num_queue_sucess_content));
                            } else {
                                showNotification(TYPE_SERVER_READY_FOR_USE_TIME);
                            }
                        } else {
                            showNotification(TYPE_SERVER_READY_FOR_USE_TIME);
                        }
                        mTimeoutProductCode = data2.getData().getProductcode();
                    }
                    handleWebsocketMsg(map, TYPE_SERVER_READY_FOR_USE_TIME, data2, true);
                    SPUtils.put("key_rental_number" + data2.getData().getProductcode(), "1".equals(data2.getData().getIs_rent_account()));
                    break;
                // Automatic queue success also starts the countdown. The countdown task will not
                // post a timeout notification while this type is the last background type, and
                // this case does not set mTimeoutProductCode.
                case TYPE_AUTOMATIC_QUEUE_SUCCESS:
                    DataBean<DataBean.AutomaticQueueRes> automaticQueueSucc = GsonHelper.getGson().fromJson(payload, new TypeToken<DataBean<DataBean.AutomaticQueueRes>>() {
                    }.getType());
                    if (automaticQueueSucc == null || automaticQueueSucc.getData() == null) {
                        return map;
                    }
                    int listenerSize = getListenerSize();

                    // 当监听个数为0时，才会做APP退到后台通知
                    if (listenerSize == 0) {
                        mAutomaticQueueSuccess = automaticQueueSucc.getData();
                        if(mAutomaticQueueSuccess.getIs_rent_account() != null && mAutomaticQueueSuccess.getIs_rent_account().equals("1")) {
                            showNotification(TYPE_AUTOMATIC_QUEUE_SUCCESS, getStr(R.string.rent_num_queue_sucess_title), getStr(R.string.rent_num_queue_sucess_content));
                        } else {
                            showNotification(TYPE_AUTOMATIC_QUEUE_SUCCESS);
                        }
                    }
                    handleWebsocketMsg(map, TYPE_AUTOMATIC_QUEUE_SUCCESS, automaticQueueSucc, true);
                    SPUtils.put("key_rental_number" + automaticQueueSucc.getData().getProductcode(), "1".equals(automaticQueueSucc.getData().getIs_rent_account()));
                    break;
                // Same flow as automatic queue success, with a separate cache. This type is not in
                // isQueueSuccess, so the floating view is left alone.
                case TYPE_SERVER_READY_FOR_USE_TIME_ASSIST:  // 使用时长跑完，是否有租号
                    DataBean<DataBean.AutomaticQueueRes> automaticQueueSucc_ = GsonHelper.getGson().fromJson(payload, new TypeToken<DataBean<DataBean.AutomaticQueueRes>>() {
                    }.getType());
                    if (automaticQueueSucc_ == null || automaticQueueSucc_.getData() == null) {
                        return map;
                    }
                    int listenerSize_ = getListenerSize();

                    // 当监听个数为0时，才会做APP退到后台通知
                    if (listenerSize_ == 0) {
                        mUseTimeAutomaticQueueSuccess = automaticQueueSucc_.getData();
                        if(mUseTimeAutomaticQueueSuccess.getIs_rent_account() != null && mUseTimeAutomaticQueueSuccess.getIs_rent_account().equals("1")) {
                            showNotification(TYPE_SERVER_READY_FOR_USE_TIME_ASSIST, getStr(R.string.rent_num_queue_sucess_title), getStr(R.string.rent_num_queue_sucess_content));
                        } else {
                            showNotification(TYPE_SERVER_READY_FOR_USE_TIME_ASSIST);
                        }
                    }
                    handleWebsocketMsg(map, TYPE_SERVER_READY_FOR_USE_TIME_ASSIST, automaticQueueSucc_, true);
                    SPUtils.put("key_rental_number" + automaticQueueSucc_.getData().getProductcode(), "1".equals(automaticQueueSucc_.getData().getIs_rent_account()));
                    break;
                // The notification uses the rental-account title with the text sent by the server.
                // This type counts as a queue success and starts the countdown.
                case TYPE_QUEUE_NO_RENT_NUM:
                    DataBean<DataBean.AutomaticQueueRes> automaticQueueFail = GsonHelper.getGson().fromJson(payload, new TypeToken<DataBean<DataBean.AutomaticQueueRes>>() {
                    }.getType());
                    if (automaticQueueFail == null || automaticQueueFail.getData() == null) {
                        return map;
                    }
                    if (getListenerSize() == 0) {
                        mAutomaticQueueNoRentNum = automaticQueueFail.getData();
                        showNotification(TYPE_QUEUE_NO_RENT_NUM,getStr(R.string.rent_num_queue_sucess_title), mAutomaticQueueNoRentNum.getTxt());
                    }
                    handleWebsocketMsg(map, TYPE_QUEUE_NO_RENT_NUM, automaticQueueFail, true);

                    break;
                // A server-side queue timeout never starts the countdown. It always hides the
                // floating view, whether or not a listener exists.
                case TYPE_AUTOMATIC_QUEUE_TIMEOUT:
                    DataBean<DataBean.NewBaseBean> automaticQueueTimeout = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.NewBaseBean>>() {
                    }.getType());
                    if (automaticQueueTimeout == null || automaticQueueTimeout.getData() == null) {
                        return map;
                    }
                    if (getListenerSize() == 0) {
                        mAutomaticQueueTimeout = automaticQueueTimeout.getData();
                        showNotification(TYPE_AUTOMATIC_QUEUE_TIMEOUT);
                    }
                    handleWebsocketMsg(map, TYPE_AUTOMATIC_QUEUE_TIMEOUT, automaticQueueTimeout, false);
                    QueueFloatingProxy.getInstance().dismissFloating();
                    break;
                // When the game stream screen is on top, either of the two breaks below ends the
                // case early. No notification is posted, nothing is dispatched and the floating
                // view stays.
                case TYPE_DEDUCT_CHARGE_FAIL:// 余额不足通知
                    DataBean<DataBean.NewBaseBean> automaticQueueFailInsufficientDataBean = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.NewBaseBean>>() {
                    }.getType());
                    if (automaticQueueFailInsufficientDataBean == null || automaticQueueFailInsufficientDataBean.getData() == null) {
                        return map;
                    }
                    Activity curActivity = ActivityLifeCycleManager.getInstance().getCurActivity();
                    if (curActivity instanceof GameStreamActivity) {
                        if (curActivity.isFinishing()) { // 游戏页面正在关闭
                            break;
                        }
                        curActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GameStreamActivity gameStreamActivity = (GameStreamActivity) curActivity;
                                // Message 34 shows the server text, or the fixed
                                // insufficient-balance text when the server text is empty.
                                gameStreamActivity.notifyMessage(34,
                                        TextUtils.isEmpty(automaticQueueFailInsufficientDataBean.getData().getTxt()) ? curActivity.getString(R.string.insufficient_balance_service_has_been_cancelled) : automaticQueueFailInsufficientDataBean.getData().getTxt());
                            }
                        }); // 余额不足提示弹框
                        break;
                    }


                    // The empty title argument makes showNotification use its fixed logged-out
                    // title, while the server text becomes the content when it is present.
                    if (getListenerSize() == 0) {
                        showNotification(TYPE_DEDUCT_CHARGE_FAIL, "", automaticQueueFailInsufficientDataBean.getData().getTxt());
                    }
                    handleWebsocketMsg(map, TYPE_DEDUCT_CHARGE_FAIL, automaticQueueFailInsufficientDataBean, false);
                    QueueFloatingProxy.getInstance().dismissFloating();
                    break;
                // The notification text is fixed. Nothing from the payload except its presence is
                // used, and the floating view is always hidden.
                case TYPE_TEENAGER_MOOD:
                    DataBean<DataBean.NewBaseBean> outTimeError = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.NewBaseBean>>() {
                    }.getType());
                    if (outTimeError == null || outTimeError.getData() == null) {
                        return map;
                    }
                    if (getListenerSize() == 0) {
                        showNotification(TYPE_TEENAGER_MOOD);
                    }
                    handleWebsocketMsg(map, TYPE_TEENAGER_MOOD, outTimeError, false);
                    QueueFloatingProxy.getInstance().dismissFloating();
                    break;
                // Cancel notices cache their data only in the background and never start the
                // countdown.
                case TYPE_CANCEL_NOTICE:
                    DataBean<DataBean.AutomaticQueueRes> cancelNotice = GsonHelper.getGson().fromJson(payload, new TypeToken<DataBean<DataBean.AutomaticQueueRes>>() {
                    }.getType());
                    if (cancelNotice == null || cancelNotice.getData() == null) {
                        return map;
                    }
                    if (getListenerSize() == 0) {
                        mCanclelNoticeData = cancelNotice.getData();
                        showNotification(TYPE_CANCEL_NOTICE);
                    }

                    handleWebsocketMsg(map, TYPE_CANCEL_NOTICE, cancelNotice, false);

                    break;
                // All three types map to one NotifyBean and are only broadcast to the game stream
                // screen. There is no vibration, no notification and no map entry.
                case TYPE_TIME_GONE:
                case TYPE_CHANGE_PAY: // 立即支付
                case TYPE_INSUFFICIENT_BAALNCE: // 余额不足
                    DataBean<DataBean.NotifyBean> data3 = new Gson().fromJson(payload, new TypeToken<DataBean<DataBean.NotifyBean>>() {
                    }.getType());
                    if (data3 == null || data3.getData() == null) {
                        return map;
                    }
                    sendNotifyToGameStream(data3.getType(), data3.getData());
                    break;
                //重启完成，自动使用新套餐通知
                case TYPE_RESTART_FINISH:
                    // Unlike most cases, the map receives the Meal itself rather than its DataBean
                    // wrapper.
                    DataBean<Connect.Meal> restartFinish = new Gson().fromJson(payload, new TypeToken<DataBean<Connect.Meal>>() {
                    }.getType());
                    if (restartFinish == null || restartFinish.getData() == null) {
                        return map;
                    }

                    // 当监听个数为0时，才会做APP退到后台通知
                    if (getListenerSize() == 0) {
                        mRestartFinishMeal = restartFinish.getData();
                        showNotification(TYPE_RESTART_FINISH);
                    }
                    handleWebsocketMsg(map, TYPE_RESTART_FINISH, restartFinish.getData(), false);

                    break;
                // The raw payload string is rebroadcast locally for the game stream screen,
                // without parsing.
                case TYPE_GAMESREAM_MSG:
                    LocalBroadcastManager.getInstance(AppInfo.getContext()).sendBroadcast(new Intent("com.lornelia.gamestream.KEY_GAMESTREAM_IM_BROADCAST_ACTION")
                            .putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_IM_BROADCAST_VALUE", payload));
                    break;
                case TYPE_HOME_PLAY:
                    // Put into the map even when no listener exists. No vibration or notification
                    // follows.
                    MedalBaen medalBaen = new Gson().fromJson(payload, MedalBaen.class);
                    if (medalBaen == null || medalBaen.getData() == null) {
                        return map;
                    }
                    map.put(TYPE_HOME_PLAY, medalBaen.getData());
                    GSLog.info("CloudPcWebsocketHandleStub Websocket receiveHomePlay:" + medalBaen.getData());
                    break;
                case TYPE_HOME_BENEFITS:
                    BenefitsBean benefitsBean = new Gson().fromJson(payload, BenefitsBean.class);
                    if (benefitsBean == null || benefitsBean.getData() == null) {
                        return map;
                    }
                    map.put(TYPE_HOME_BENEFITS, benefitsBean.getData());
                    GSLog.info("CloudPcWebsocketHandleStub Websocket receiveHomeBenefits:" + benefitsBean.getData());
                    break;
                case TYPE_MESSAGE_CENTER:
                    GSLog.info("CloudPcWebsocketHandleStub Message Center.");
                    DataBean.MessageCenter messageCenter = new Gson().fromJson(payload, DataBean.MessageCenter.class);
                    if (messageCenter == null || messageCenter.getData() == null) {
                        return map;
                    }
                    map.put(TYPE_MESSAGE_CENTER, messageCenter.getData());
                    // Sets the showDot preference so the message-center indicator can be shown
                    // later.
                    SPUtils.put(AppInfo.getContext(), "showDot", true);
                    break;
                case TYPE_NEW_USER_COUPON:
                    DataBeanMsg<DataBeanMsg.NewUserCoupon> newUserCoupon = new Gson().fromJson(payload, new TypeToken<DataBeanMsg<DataBeanMsg.NewUserCoupon>>() {
                    }.getType());
                    if (newUserCoupon == null || newUserCoupon.getData() == null) {
                        return map;
                    }
                    // The whole DataBeanMsg wrapper is put into the map, not only its data.
                    map.put(TYPE_NEW_USER_COUPON, newUserCoupon);
                    break;
                case TYPE_PUSH_IDC_BY_QUEUE:
                    // Parsed straight into PushIdcByQueue rather than a DataBean wrapper, and
                    // stored whether or not a listener exists.
                    mPushIdcByQueueData = GsonHelper.getGson().fromJson(payload, new TypeToken<DataBean.PushIdcByQueue>() {
                    }.getType());
                    if (getListenerSize() == 0) {
                        showNotification(TYPE_PUSH_IDC_BY_QUEUE);
                    }
                    handleWebsocketMsg(map, TYPE_PUSH_IDC_BY_QUEUE, mPushIdcByQueueData, false);
                    break;
                case TYPE_MINORS_TIME_OUT:
                    // The dialog texts are fixed, not taken from the payload. It is built and
                    // shown on the current activity's UI thread.
                    ActivityLifeCycleManager.getInstance().getCurActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MinorsLimitDialog messagePopUp = new MinorsLimitDialog(ActivityLifeCycleManager.getInstance().getCurActivity());
                            messagePopUp.show();
                            messagePopUp.setTitle("未成年人防沉迷保护");
                            messagePopUp.setIntroduce("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，对未成年人游戏时间进行以下保护：所有网络游戏企业仅可在周五、周六、周日和法定节假日每日20时至21时向未成年人提供1小时网络游戏服务，其他时间均不得以任何形式向未成年人提供网络游戏服务。");
                            messagePopUp.setContent("即将达到今日游戏结束时间（21时），稍后游戏将自动结束。请合理安排时间，享受健康生活。");
                            messagePopUp.refreshLayout();
                        }
                    });
                    break;
                // Shows a toast, hides the floating view and reports a tracking event. It finishes
                // the current activity only when that activity is the game stream screen.
                case TYPE_FORCE_TO_QUIT:
                    ToastUtil.getInstance().show("今日游戏结束时间已到");
                    QueueFloatingProxy.getInstance().dismissFloating();
                    if (ActivityLifeCycleManager.getInstance().getCurActivity() != null) {
                        TrackUtil.tarckProductCodeReleaseKeyboardUpLoad(ActivityLifeCycleManager.getInstance().getCurActivity(), "");
                        if (ActivityLifeCycleManager.getInstance().getCurActivity() instanceof GameStreamActivity){
                            ActivityLifeCycleManager.getInstance().getCurActivity().finish();
                        }
                    }
                    break;
            }
            // Also reached after the early breaks inside cases. The queue-success types change the
            // floating view through onQueueSuccess.
            if (isQueueSuccess(dataType)) { // 排队成功
                onQueueSuccess();
            }
        } catch (Exception e) {
            GSLog.severe("CloudPcWebsocketHandleStub Exception: " + e.getMessage());
            Log.e(TAG, " Exception----------: " + e.getMessage());

        }
        return map;
    }

    /**
     * websocket分发消息：无监听时记为后台消息，否则放入结果map
     */
    private void handleWebsocketMsg(HashMap<String, Object> webMap, String dataType, Object json, boolean isStartTimer) {
        doVibrator();
        if (getListenerSize() == 0) {
            mRecMsgTypeInBackground = dataType;
            mRecMsgInBackground = true;
            if (isStartTimer) {
                startCountDown();
            }
        } else {
            webMap.put(dataType, json);
            mRecMsgInBackground = false;
        }
    }

    /**
     * 回复消息确认
     */
    private void returnMsgId(String msgId){
        LogUtil.d("新通讯",String.format(RETURN_MSG_ID_DATA, msgId));
        send(String.format(RETURN_MSG_ID_DATA, msgId));
    }

    /**
     * Timer and task are replaced and cancelled only under the instance lock. The countdown value
     * is volatile because getters may read it from other threads.
     */
    private Timer mCountdownTimer;
    private TimerTask mCountdownTimerTask;
    private static final int WAIT_SUCCESS_COUNTDOWN_VALUE = 60;
    private volatile int mCountDownValue;

    /**
     * True only while a countdown is running and has ticked at least once, that is from 59 down to
     * 1. A value of 60 or 0 returns false.
     */
    public boolean getWaitSucNotifyFlag() {
        return mCountDownValue > 0 && mCountDownValue < WAIT_SUCCESS_COUNTDOWN_VALUE;
    }

    public int getCountDownValue() {
        return mCountDownValue;
    }

    /**
     * Any earlier countdown is cancelled first. The first tick runs at delay 0, so the value drops
     * to 59 right away and reaches 0 on the 60th tick, about 59 seconds after the start.
     */
    private synchronized void startCountDown() {
        cancelCountDown();
        mCountDownValue = WAIT_SUCCESS_COUNTDOWN_VALUE;

        mCountdownTimerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (CloudPcWebsocketHandleStub.this) {
                    // A task that was already waiting on the lock when a newer countdown replaced
                    // it exits here without touching the value.
                    if (mCountdownTimerTask != this) {
                        return;
                    }
                    mCountDownValue--;
                    GSLog.info("CloudPcWebsocketHandleStub mCountDownValue = " + mCountDownValue);
                    if (mCountDownValue <= 0) {
                        // Cancelling the Timer from inside its own task lets this run finish. The
                        // value stays at 0 after the countdown.
                        cancelCountDown();
                        // The queue-timeout notification is skipped when a listener now exists, or
                        // when the last background type is automatic queue success or its assist
                        // variant.
                        if (getListenerSize() == 0 && !StringUtil.equals(mRecMsgTypeInBackground,TYPE_AUTOMATIC_QUEUE_SUCCESS)&&
                                !StringUtil.equals(mRecMsgTypeInBackground,TYPE_SERVER_READY_FOR_USE_TIME_ASSIST)) {
                            showNotification(TYPE_QUEUE_TIMEOUT);
                        }
                    }
                }
            }
        };

        // A daemon timer, so its thread does not keep the process alive. Each countdown creates a
        // new timer thread.
        mCountdownTimer = new Timer(true);
        mCountdownTimer.schedule(mCountdownTimerTask, 0, 1000);// 1000ms执行一次,意即1s减1.
    }

    /**
     * Leaves mCountDownValue as it was, so getCountDownValue still reports the last tick after a
     * cancel.
     */
    public synchronized void cancelCountDown() {
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
            mCountdownTimer = null;
        }
        if (mCountdownTimerTask != null) {
            mCountdownTimerTask.cancel();
            mCountdownTimerTask = null;
        }
    }


    /**
     * The empty title and text make every branch fall back to its fixed strings.
     */
    private void showNotification(String waitType) {
        showNotification(waitType, "", "");
    }
    /**
     * The music parameter is used as the title text. The channel "1001" is created on every call
     * from Android O on. Creating a channel with an id that already exists is allowed and updates
     * it.
     */
    private void showNotification(String waitType, String music, String txt) {
        NotificationManager mNotificationManager =
                (NotificationManager) AppInfo.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("1001", getStr(R.string.app_name), importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppInfo.getContext(),"1001");

        builder.setSmallIcon(R.mipmap.logo_fenreren);
        builder.setNumber(1);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // 点击通知后的跳转
        Intent intent;
        // The queue-timeout click opens the service info screen for the remembered product code.
        // The skip_number preference is set when the notification is built, not when it is tapped.
        if (TYPE_QUEUE_TIMEOUT.equals(waitType)) { // 处理排队超时

            intent = new Intent(AppInfo.getContext(),NewServiceInfoActivity.class);
            intent.putExtra("product_code", mTimeoutProductCode);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SPUtils.put("skip_number",true);
        } else {
            intent = new Intent(AppInfo.getContext(), AppStarterActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot, so the latest
        // extras replace earlier ones.
        PendingIntent pi = PendingIntent.getActivity(AppInfo.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 使消息处于后台状态
        setRecMsgInBackground(true);
        // Every notification marks a background message and records its type, even when the post
        // below is suppressed. The countdown task reads this type.
        mRecMsgTypeInBackground = waitType;
        // A caller-supplied title and text override the default success strings only when they are
        // non-empty.
        if (TYPE_WAIT_SUCCESS.equals(waitType) || TYPE_SERVER_READY_FOR_USE_TIME.equals(waitType)) {
            builder.setContentTitle(TextUtils.isEmpty(music) ? getStr(R.string.wait_succ) : music);
            builder.setContentText(TextUtils.isEmpty(txt) ? getStr(R.string.connect_service_by_assist_success_tip) : txt);
            builder.setContentIntent(pi);
            builder.setTicker(TextUtils.isEmpty(music) ? getStr(R.string.wait_succ) : music);
        } else if (TYPE_RESTART_FINISH.equals(waitType)) {// 重启完成，自动使用新套餐通知
            builder.setContentTitle(getStr(R.string.restart_finish_title));
            builder.setContentText(getStr(R.string.restart_finish_notify));
            builder.setContentIntent(pi);
            builder.setTicker(getStr(R.string.restart_finish_title));
        } else if (TYPE_AUTOMATIC_QUEUE_SUCCESS.equals(waitType) || TYPE_SERVER_READY_FOR_USE_TIME_ASSIST.equals(waitType)) {
            // 排队成功通知
            builder.setContentTitle(TextUtils.isEmpty(music) ? getStr(R.string.wait_succ) : music);
            builder.setContentText(TextUtils.isEmpty(txt) ? getStr(R.string.connect_service_by_assist_success_tip) : txt);
            builder.setContentIntent(pi);
            builder.setTicker(TextUtils.isEmpty(music) ? getStr(R.string.wait_succ) : music);
        } else if (TYPE_QUEUE_NO_RENT_NUM.equals(waitType)) {
            builder.setContentTitle(TextUtils.isEmpty(music) ? getStr(R.string.wait_succ) : music);
            builder.setContentText(TextUtils.isEmpty(txt) ? getStr(R.string.connect_service_by_assist_success_tip) : txt);
            builder.setContentIntent(pi);
            builder.setTicker(TextUtils.isEmpty(music) ? getStr(R.string.wait_succ) : music);
        } else if (TYPE_AUTOMATIC_QUEUE_TIMEOUT.equals(waitType)) {
            // 排队失败通知
            builder.setContentTitle(getStr(R.string.service_has_been_logged_out));
            builder.setContentText(getStr(R.string.the_schedled_shutdown_has_arrived_and_the));
            builder.setContentIntent(pi);
            builder.setTicker(getStr(R.string.service_has_been_logged_out));
            QueueFloatingProxy.getInstance().dismissFloating();
        } else if (TYPE_DEDUCT_CHARGE_FAIL.equals(waitType)) {
            // 排队扣费失败（余额不足）
            builder.setContentTitle(getStr(R.string.service_has_been_logged_out));
            builder.setContentText(TextUtils.isEmpty(txt) ? getStr(R.string.insufficient_balance_service_has_been_cancelled) : txt);
            builder.setContentIntent(pi);
            builder.setTicker(getStr(R.string.service_has_been_logged_out));
            QueueFloatingProxy.getInstance().dismissFloating();
        } else if (TYPE_QUEUE_TIMEOUT.equals(waitType)) {
            builder.setContentTitle(getStr(R.string.service_queue_timeout));
            builder.setContentText(getStr(R.string.service_queue_timeout_tip));
            builder.setContentIntent(pi);
            builder.setTicker(getStr(R.string.service_has_been_logged_out));
            QueueFloatingProxy.getInstance().dismissFloating();
        } else if (TYPE_TEENAGER_MOOD.equals(waitType)) {
            builder.setContentTitle(getStr(R.string.msg_teenage_mode_title));
            builder.setContentText(getStr(R.string.msg_teenage_mode_content));
            builder.setContentIntent(pi);
            builder.setTicker(getStr(R.string.msg_teenage_mode_title));

        } else if (TYPE_CANCEL_NOTICE.equals(waitType)) {// 排队取消提醒（五分钟前）
            builder.setContentTitle(getStr(R.string.msg_cancel_before_five_minutes1));
            builder.setContentText(getStr(R.string.msg_cancel_before_five_minutes2));
            builder.setContentIntent(pi);
            builder.setTicker(getStr(R.string.msg_cancel_before_five_minutes1));
        } else if (TYPE_PUSH_IDC_BY_QUEUE.equals(waitType)){// 排队时IDC商机推送
            builder.setContentTitle(getStr(R.string.notify_push_1));
            builder.setContentText(getStr(R.string.notify_push_2));
            builder.setContentIntent(pi);
            builder.setTicker(getStr(R.string.notify_push_3));
        } else if (TYPE_END_OF_TIME.equals(waitType)){
            builder.setContentTitle(getStr(R.string.end_of_time_title));
            builder.setContentText(getStr(R.string.end_of_time_txt));
            builder.setContentIntent(pi);
            builder.setTicker(getStr(R.string.end_of_time_tick));
        }

        LogUtil.d("发送通知:"+waitType);

        // Posted only while service notifications are enabled. The background state set above
        // stays in place either way.
        if (DlNotificationManager.isServiceNotificationOpen()) {
            mNotificationManager.notify(NOTIFY_ID, builder.build());
        }
    }

    // 排队成功关闭浮窗
    private void onQueueSuccess() {
        if (getListenerSize() > 0) {
            QueueFloatingProxy.getInstance().dismissFloating();
        } else {
            QueueFloatingProxy.getInstance().floatingFlick();
        }
    }

    // 排队成功
    private boolean isQueueSuccess(String dataType) {
        // Exactly four types count. The assist variant of ready-for-use is not in the list.
        return Arrays.asList(TYPE_WAIT_SUCCESS, TYPE_AUTOMATIC_QUEUE_SUCCESS, TYPE_SERVER_READY_FOR_USE_TIME, TYPE_QUEUE_NO_RENT_NUM).contains(dataType);
    }

    /**
     * Ids of zero or below return an empty string instead of reaching the resource lookup.
     */
    private String getStr(@StringRes int str) {
        if (str <= 0) {
            return "";
        }
        return AppInfo.getContext().getResources().getString(str);
    }

    /**
     * 发送通知到游戏界面
     */
    private void sendNotifyToGameStream(String type, DataBean.NotifyBean notifyBean) {
        String msgType = TYPE_TIME_GONE.equals(type) ? "0"
                : (TYPE_CHANGE_PAY.equals(type)) ? "1" // 立即支付
                : "2"; // 余额不足
        LocalBroadcastManager.getInstance(AppInfo.getContext())
                .sendBroadcast(new Intent("com.lornelia.gamestream.KEY_GAMESTREAM_BROADCAST_ACTION")
                        .putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_CID", notifyBean.getCid())
                        .putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_ACT_MSG", notifyBean.getMsg())
                        .putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_MSG_TYPE", msgType));
    }

    /**
     * Outgoing messages are encrypted unless the two-argument form is called with false.
     */
    private void send(String msg) {
        send(msg, true);
    }

    /**
     * The plaintext is logged before encryption. When no socket exists, the message is dropped
     * silently.
     */
    private void send(String msg, boolean needEncrypt){
        GSLog.info("CloudPcWebsocketHandleStub send: "+msg);
        LogUtil.d("新通讯",msg);
        LogFile.logConnect("==========send:" + msg);
        if (!WebSocketClientWrapper.getInstance().isSocketExist()||WebSocketClientWrapper.getInstance() == null ){
            return;
        }
        if (!needEncrypt) {
            WebSocketClientWrapper.getInstance().send(msg);
        } else {
            // 加密后以 4 字节长度头 + 密文发送
            String tmp = WebSocketAESUtil.encryptAES(msg);
            // The buffer is sized from the character count of the encrypted string. A 24-character
            // ciphertext gives a 28-byte frame: the int 24 and then the string's bytes.
            ByteBuffer byteBuffer = ByteBuffer.allocate(tmp.length() + LENGTH_COUNT);
            byteBuffer.putInt(tmp.length());
            byteBuffer.put(tmp.getBytes());
            WebSocketClientWrapper.getInstance().send(ByteString.of(byteBuffer.array()));
        }
    }

    /**
     * 震动
     */
    private void doVibrator() {
        Vibrator vibrator = (Vibrator) AppInfo.getContext().getSystemService(Context.VIBRATOR_SERVICE); // 震动
        if (vibrator != null) {
            // The pattern waits 100 ms, vibrates 10 ms, pauses 100 ms and vibrates 500 ms. An
            // index of -1 plays it once without repeating.
            long[] pattern = {100, 10, 100, 500};
            vibrator.vibrate(pattern, -1);
        }
    }

    @Override
    public HashMap<String, Object> preProcessMessage(ByteString byteString) {
        LogUtil.d("新通讯",byteString.toString());
        //AES解码
        try {
            byte[] tmp = byteString.toByteArray();
            String message = WebSocketAESUtil.decryptAES(new String(Arrays.copyOfRange(tmp, LENGTH_COUNT, tmp.length)));
            return preProcessMessage(message);
        } catch (Exception e) {

            LogUtil.d("新通讯",Log.getStackTraceString(e));

        }
        return new HashMap<>();
    }

    @Override
    public HashMap<String, Object> onClseInBackground(int code) {
        GSLog.info("CloudPcWebsocketHandleStub ---onClseInBackground--> "+code);
        mCloseCode = code;
        return null;
    }

    /**
     * Does nothing while the session is flagged as a remote login. A receive time of 0 always
     * counts as stale, because the difference from the current time is then far above ten seconds.
     */
    public void checkConnectAlive() {
        if (WebSocketHelper.instance().isRemoteLogin()) {
            return;
        }
        boolean checkNeetConnectResult = System.currentTimeMillis() - mLastReceiveKeepAliveTime > KEEP_ALIVE_TIME_OUT;

        GSLog.info("CloudPcWebsocketHandleStub --checkNeedConnectResult--> "+checkNeetConnectResult);
        if (checkNeetConnectResult) {
            // Requires a logged-in user name. The first stale check only clears the first-check
            // flag, and later stale checks reconnect. needKeepAlive runs on every stale check that
            // has a user.
            if(!TextUtils.isEmpty(DLUserManager.getInstance().getUserInfo().getUserName())){
                if (mIsFirstCheckKeepAlive) {
                    mIsFirstCheckKeepAlive = false;
                } else {
                    WebSocketHelper.instance().connect();
                    LogFile.logConnect(TimeUtils.getNowTimeS() + " CloudPcWebsocketHandleStub checkConnectAlive connect");
                }
                DLServiceManager.getInstance().needKeepAlive(AppInfo.getContext());
            }else{
                GSLog.info("CloudPcWebsocketHandleStub --userInfo.getUserName()--> isEmpty");
            }
        }


    }

    /**
     * After a reset, needReconnect returns false until the next heartbeat reply, while
     * checkConnectAlive treats the connection as stale.
     */
    public void resetLastReceiveKeepAliveTime() {
        mLastReceiveKeepAliveTime = 0;
    }
}
