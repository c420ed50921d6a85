/*
 * Wraps the RongIMClient SDK in a lazily created singleton that receives messages, sends the app's
 * custom group messages, pages history and manages conversations, blacklist and notification
 * settings. The constructor installs one receive listener: each message first passes through
 * dispatchMessage, which updates room state only while no Callback is registered and rebroadcasts
 * chat-room game messages, then goes on the App executor to every Callback. Sends and history
 * queries share the mutable targetId and conversationType fields. Each public send method stores a
 * one-shot sendNormalCallBack, wraps a JSON model in a CustomMessage and calls sendMessage.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.OnReceive;
import com.lanvivia.voicemodel.contract.ChatRoomContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ChatRoomExtraModel;
import com.lanvivia.voicemodel.model.ChatRoomModel;
import com.lanvivia.voicemodel.model.ConversationModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.widget.atEt.Person;
import com.orhanobut.logger.Logger;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 融云Im 工具包
 */
public class ImGroupManager {

    /**
     * Sole instance, created by INSTANCE() on first use; attach, addCallback and the setters all
     * return it so calls can be chained.
     */
    private static ImGroupManager manager;
    /**
     * Type tag set on every CustomMessage built in this class; filterContent parses a
     * conversation's latest message as a ChatRoomModel only when its type equals this value.
     */
    private final int IM_GROUP_TAG = 0x2003;
    /**
     * Conversation type used by sends, history queries and notification settings; it stays GROUP
     * until setConversationType picks PRIVATE.
     */
    Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
    /**
     * Receivers of incoming messages. Copy-on-write, so the executor can iterate it while
     * addCallback or removeCallback change it without a ConcurrentModificationException. While it
     * is non-empty, dispatchMessage skips handlerMessage.
     */
    private List<Callback> list = new CopyOnWriteArrayList<>();
    /**
     * Attached screen: sendMessage reads its game sign, the send methods read its room type and
     * product code for click reporting, and paged history is delivered to it. It is null after
     * removeAttach, and every use checks for that.
     */
    private ChatRoomContract.View mView;
    /**
     * Target of sends, history queries and notification settings; sendSharedGroupIm swaps it for
     * the duration of one send and then restores it.
     */
    private String targetId;

    /**
     * Values for setConversationType: TARGET_CHAT_ID selects PRIVATE, and TARGET_GROUP or any
     * other value selects GROUP.
     */
    public static final int TARGET_GROUP = 0;       // 房间
    public static final int TARGET_CHAT_ID = 1;     // 聊天
    /**
     * Separator in group conversation titles of the form name:channelType, which filterContent
     * splits; for example "Club:fans" gives the title "Club" and conversation type 2.
     */
    public static final String SPLIT = ":";
    public static final String FSANS_TYPE = "fans";              //粉丝频道
    public static final String OFFICIAL_TYPE = "official";       //公告频道
    private static final String TAG = "ImGroupManager";
    /**
     * Head-frame URL attached to the most recent message built by sendMessage.
     */
    private String mCurrentHeadWear;
    private boolean mTestHeadWear = true;
    public static final int IM_COUNT = 10;
    /**
     * Page size of the local history query in getLocalHistory.
     */
    public static final int DEFAULT_COUNT = 20;

    /**
     * The first call runs the constructor, which registers the SDK receive and recall listeners,
     * so messages are routed through this class only after something has called this method.
     */
    public static ImGroupManager INSTANCE() {
        if (manager == null) {
            manager = new ImGroupManager();
        }
        return manager;
    }

    /**
     * Time in milliseconds of the last accepted emoticon send, used by the one-second throttle in
     * sendEmoticonGroupIm.
     */
    private long lastEmoticonTime;

    private ImGroupManager() {
        // Listener registration happens once, here, because the instance is created only once.
        setImGroupCallback();
    }

    // 区分上下文
    public ImGroupManager attach(ChatRoomContract.View view) {
        // Keeps only the latest view: a second attach replaces the first, and removeAttach clears
        // whichever view is attached.
        mView = view;
        return manager;
    }

    public void removeAttach() {
        mView = null;
    }
    /**
     * 设置监听
     */
    private void setImGroupCallback() {
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int i, boolean b, boolean b1) {
                // Runs in the listener itself, before the callbacks are queued, so room state and
                // the game broadcast are handled before any registered Callback sees the message.
                dispatchMessage(message);
                // The Callback loop and the latest-news refresh run later on the App executor, not
                // inside the SDK listener.
                App.execute(() -> {
                    for (Callback callback : list) {
                        callback.onReceived(message, i, b, b1);
                    }
                    // Chat-room traffic does not refresh conversation-list listeners; only
                    // messages of other types, such as GROUP or PRIVATE, trigger upDateLatestNews.
                    if (message.getConversationType() != Conversation.ConversationType.CHATROOM) {
                        upDateLatestNews();
                    }
                });
                return false;
            }
        });
        RongIMClient.setOnRecallMessageListener(new RongIMClient.OnRecallMessageListener() {
            @Override
            public boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage) {
                // Recalls are forwarded only to the single mReCallBack; when none is set, the
                // notification is dropped here.
                if(mReCallBack!=null){
                    mReCallBack.onMessageRecalled(message,recallNotificationMessage);
                }
                return false;
            }
        });
    }

    /**
     * 处理消息
     */
    private void handlerMessage(Message message) {
        // Handles only messages addressed to the room ImKit holds. The ids are compared as
        // strings, so room id 0 matches only the target "0".
        if (!TextUtils.equals(message.getTargetId(), String.valueOf(ImKit.getInstance().getRoomId()))) {
            return;
        }
        MessageContent content = message.getContent();
        if (content instanceof CustomMessage) {
            CustomMessage cMessage = (CustomMessage) content;
            // ROOM_UPDATE hands its obj payload to ImKit for a background update, and MIC_EVENT
            // re-reads the seat map; other custom types only reach addMessage.
            switch (cMessage.getType()) {
                case CustomMessage.ROOM_UPDATE:
                    ImKit.getInstance().updateRoomInfoInBackGround(cMessage.getObj());
                    break;
                case CustomMessage.MIC_EVENT:
                    handleRoomMicEvent();
                    break;
                default:
                    break;
            }
        }
        // Every message for the current room, custom or not, is added to ImKit after any
        // type-specific handling.
        ImKit.getInstance().addMessage(message);
    }

    /**
     * Re-reads the room's seats from RoomCompanion and looks for the current user. If the user
     * holds a seat, RTC audio is muted or unmuted by that seat's mute flag (1 means muted). If
     * not, the RTC role is switched to audience with setUserRole(false). A null map changes
     * nothing.
     */
    private void handleRoomMicEvent() {
        int roomId = ImKit.getInstance().getRoomId();
        LogUtil.d1(TAG, "悬浮框麦序变更-- %d", roomId);
        // Room id 0 means ImKit holds no room, so there is no seat map to fetch.
        if (0 == roomId) {
            return;
        }
        String socketRoomId = String.valueOf(roomId);
        RoomCompanion.getInstance().refreshMic(socketRoomId, map -> {
            if (null != map) {
                int onMicCount = 0;
                boolean isMute = false;
                for (String key : map.keySet()) {
                    SeatBean seatBean = map.get(key);
                    // A null seat compares "" with the uid, and the null check on the next line
                    // still rejects it even when the uid is empty.
                    boolean contains = TextUtils.equals(seatBean == null ? "" : seatBean.getUserId(), App.getUid());
                    if (contains && null != seatBean) {
                        isMute = seatBean.getMute() == 1;
                        onMicCount++;
                        // The loop stops at the first seat held by the user, so onMicCount is at
                        // most 1 and acts as a flag.
                        break;
                    }
                }
                // For example, a seat for this user with mute 1 gives muteUserAudio(true), while a
                // map with no seat for this user demotes the RTC role.
                if (onMicCount > 0) {
                    LogUtil.d1(TAG, "悬浮框在麦上 禁言状态 %b", isMute);
                    RtcLiveManager.getInstance().muteUserAudio(isMute);
                } else {
                    LogUtil.d1(TAG, "悬浮框不在麦上 被下麦 变成观众");
                    RtcLiveManager.getInstance().setUserRole(false);
                }
            }
        });
    }

    private void dispatchMessage(Message message) {
        // Room handling here runs only while no Callback is registered; game filtering below runs
        // for every message.
        if (ListUtil.isEmpty(list)) {
            handlerMessage(message);
        }
        filterGameMessage(message);
    }

    private void filterGameMessage(Message message) {
        // Only chat-room messages for the current room can become game messages.
        if (message.getConversationType() != Conversation.ConversationType.CHATROOM) {
            return;
        }
        if (!TextUtils.equals(message.getTargetId(), String.valueOf(ImKit.getInstance().getRoomId()))) {
            return;
        }
        // 游戏消息
        if (isGameShowMsg(message)) {
            // The message is queued for LiveAlertMessageDelegate and also broadcast locally as
            // JSON under the "data" extra, so receivers in the app process get it without holding
            // this manager.
            LiveAlertMessageDelegate.enqueue(message);
            LocalBroadcastManager.getInstance(App.get())
                    .sendBroadcast(getGameMsgIntent(message));
        }
    }

    private Intent getGameMsgIntent(Message message) {
        Intent intent = new Intent();
        intent.setAction("com.voice.model.game.message");
        intent.putExtra("data", JsonUtil.toJson(message));
        return intent;
    }

    /**
     * A message qualifies only if its content carries user info. A TextMessage needs a non-empty
     * user id and name. The listed custom types always qualify. FOLLOW qualifies only when its obj
     * contains the current uid as a substring, so uid "12" also matches an obj containing "123".
     * An empty uid makes FOLLOW fall through to false.
     */
    private boolean isGameShowMsg(Message message) {
        MessageContent content = message.getContent();
        UserInfo userInfo = content.getUserInfo();
        if (userInfo == null) {
            return false;
        }
        String userId = null;
        // If getUserId throws, userId stays null and a TextMessage is then rejected by the
        // emptiness check.
        try {
            userId = userInfo.getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (content instanceof TextMessage) {
            return !TextUtils.isEmpty(userId)
                    && !TextUtils.isEmpty(userInfo.getName());
        }
        if (content instanceof CustomMessage) {
            CustomMessage cm = (CustomMessage) content;
            switch (cm.getType()) {
                case CustomMessage.MEMBER_ENTER_ROOM:
                case CustomMessage.GIFT:
                case CustomMessage.OPEN_FAN_GROUP:
                case CustomMessage.GIFT_NEW:
                case CustomMessage.ENVELOPE:
                    return true;
                case CustomMessage.FOLLOW:
                    // 只显示 @ 了当前用户的消息
                    if (!TextUtils.isEmpty(App.getUid())) {
                        return cm.getObj().contains(App.getUid());
                    }
                    break;
            }
        }

        return false;
    }

    /**
     * 添加回调接口
     */
    public ImGroupManager addCallback(Callback callback) {
        // Keeps at most one callback per runtime class: a new instance replaces any earlier one of
        // the same class. Removing inside the loop is allowed because the copy-on-write list
        // iterates over a snapshot.
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
        }
        for (Callback existing : list) {
            if (existing.getClass() == callback.getClass()) {
                list.remove(existing);
            }
        }
        list.add(callback);
        return manager;
    }


    /**
     * 上下文移除回调
     */
    public void removeCallback(OnReceive.RongReceive callback) {
        if (list != null) {
            LogUtil.d1(TAG, "before remove size = %d", list.size());
            // Removes by equality, so only this exact callback object is dropped.
            list.remove(callback);
            LogUtil.d1(TAG, "after remove size  = %d", list.size());
        }
    }

    /**
     * 上下文移除回调
     */
    public void removeCallback(OnReceive.ChatReceive callback) {
        if (list != null) {
            // Removes the first entry whose runtime class equals the argument's, which need not be
            // the same instance as the one passed in.
            for (Callback mCallback : list) {
                if (mCallback.getClass() == callback.getClass()) {
                    list.remove(mCallback);
                    break;
                }
            }
            LogUtil.d1("ligen", "移除之后当前size = %d", list.size());
        }
    }

    /**
     * 设置targetId
     */
    public ImGroupManager setTargetId(String targetId) {
        this.targetId = targetId;
        return manager;
    }

    /**
     * 设置groupType
     */
    public ImGroupManager setConversationType(int type) {
        // Any value other than TARGET_CHAT_ID, including unknown ones, selects GROUP.
        if (type == TARGET_CHAT_ID) {
            conversationType = Conversation.ConversationType.PRIVATE;
        } else {
            conversationType = Conversation.ConversationType.GROUP;
        }
        return manager;
    }

    /**
     * Long-lived send listener. It receives success only when no one-shot sendNormalCallBack is
     * pending, and it receives the NOT_IN_GROUP rejoin and the private blacklist rejection from
     * handleSendMsgErrorCode.
     */
    private SendCallBack actCallBack;

    public void setActCallBack(SendCallBack actCallBack) {
        this.actCallBack = actCallBack;
    }

    public void removeActCallBack() {
        actCallBack = null;
    }

    /**
     * 连接融云服务器
     */
    public void connect() {
        // The token stored under "rongToken" in SPUtils is preferred, and the user bean's token is
        // the fallback; if both are empty a toast is shown and no connection is attempted.
        String token = String.valueOf(SPUtils.get("rongToken", ""));
        if (TextUtils.isEmpty(token) && App.getUserBean() != null) {
            token = App.getUserBean().getRongyunToken();
        }
        if (TextUtils.isEmpty(token)) {
            ToastUtil.show("token无效");
            return;
        }
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String s) {
                // A successful connection immediately loads history for the current target and
                // conversation type.
                getHistory();
                LogUtil.e(s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e(errorCode.getMessage());
            }
        });
    }

    /**
     * 获取历史消息
     */
    public void getHistory() {
        // Uses the last ChatReceive found in the list, since the loop does not stop at the first
        // one; with no ChatReceive registered nothing is loaded. Up to 20 remote messages since
        // TimeUtils.getLastMonth() are fetched, and the local query follows on both success and
        // error.
        OnReceive.ChatReceive callback = null;
        for (Callback mCallback : list) {
            if (mCallback instanceof OnReceive.ChatReceive) {
                callback = (OnReceive.ChatReceive) mCallback;
            }
        }
        if (callback != null) {
            Logger.d("---->获取历史消息" + targetId);
            RongIMClient.getInstance().getRemoteHistoryMessages(conversationType, targetId, TimeUtils.getLastMonth(), 20, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    remoteList = messages;
                    Logger.d("---->getRemoteHistoryMessages查询云端消息：" + JsonUtil.toJson(messages));
                    getLocalHistory();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    remoteList = null;
                    getLocalHistory();
                    Logger.d("---->getRemoteHistoryMessages查询云端消息错误：" + JsonUtil.toJson(errorCode));
                }
            });
        }
    }

    /**
     * Carries the remote page from getHistory into getLocalHistory; each getHistory call
     * overwrites it.
     */
    private List<Message> remoteList;

    /**
     * 获取本地缓存历史消息
     */
    private void getLocalHistory() {
        // Looks up the ChatReceive again, because the list may have changed while the remote query
        // was in flight.
        OnReceive.ChatReceive callback = null;
        for (Callback mCallback : list) {
            if (mCallback instanceof OnReceive.ChatReceive) {
                callback = (OnReceive.ChatReceive) mCallback;
            }
        }
        if (callback != null) {
            if (remoteList == null) {
                // After a remote error the list is null; an empty list lets the local results be
                // appended.
                remoteList = new ArrayList<>();
            }
            OnReceive.ChatReceive finalCallback = callback;
            // The -1 anchor asks for the newest local messages, up to DEFAULT_COUNT of them.
            RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, -1, DEFAULT_COUNT, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    if (!ListUtil.isEmpty(messages)) {
                        remoteList.addAll(messages);
                    }
                    // Local and remote messages overlap, so the merged list is sorted and
                    // de-duplicated; on a local error the remote list is delivered as it is,
                    // unsorted.
                    finalCallback.onReceive(sort(remoteList));
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    finalCallback.onReceive(remoteList);
                }
            });
        }
    }

    /**
     * 冒泡排序，数据插序,消息去重
     */
    private List<Message> sort(List<Message> list) {
        // Sorts in place by ascending sentTime with a bubble sort, then removes entries equal by
        // Message.equals to an earlier one, and returns the same list object it was given. For
        // example, sent times [30, 10, 20] become [10, 20, 30]. In the de-duplication pass, j
        // walks down from the end, so a removal never shifts an index that is still to be visited.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < list.size() - i; j++) {
                if (list.get(j - 1).getSentTime() > list.get(j).getSentTime()) {
                    Message temp = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        //去重
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * 加载历史消息
     */
    public void getHistoryMessage(long history) {
        LogUtil.d1(TAG, "锚点 = %d", history);
        // Asks the local store for up to 20 messages before the anchor time and none after it.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId,
                history, 20, 0, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        List<Message> temp = new ArrayList<>();
                        // Walks the SDK result backwards, so the order is reversed, and keeps only
                        // messages strictly older than the anchor. With anchor 1000, a message
                        // sent at exactly 1000 is dropped and one sent at 900 is kept.
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            Message message = messages.get(i);
                            if (message.getSentTime() < history) {
                                temp.add(message);
                            }
                        }
                        getHistorySuccess(temp);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // On error the view receives nothing.
                        LogUtil.d1(TAG, "获取历史消息失败 = %s", errorCode.toString());
                    }
                });
    }

    /**
     * 获取远程历史记录
     *
     * @param timeMark
     */
    public void getRemoteHistory(long timeMark) {
        LogUtil.d1(TAG, "远程消息锚点 = %d", timeMark);
        // Remote paging with the same strict anchor filter and reversal as getHistoryMessage. Here
        // an empty result and an error both deliver an empty list, so the view gets an answer in
        // every case.
        RongIMClient.getInstance().getRemoteHistoryMessages(conversationType, targetId, timeMark, 20,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (ListUtil.isEmpty(messages)) {
                            getHistorySuccess(Collections.emptyList());
                        } else {
                            List<Message> temp = new ArrayList<>();
                            for (int i = messages.size() - 1; i >= 0; i--) {
                                Message message = messages.get(i);
                                if (message.getSentTime() < timeMark) {
                                    temp.add(message);
                                }
                            }
                            LogUtil.d1(TAG, "获取远程消息条数 = %d", messages.size());
                            getHistorySuccess(temp);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        getHistorySuccess(Collections.emptyList());
                    }
                });
    }

    private void getHistorySuccess(List<Message> messageList) {
        // Results are dropped when no view is attached.
        if (mView != null) {
            mView.refreshHistoryResult(messageList);
        }
    }

    /**
     * One-shot listener for the current send, set by most send methods and cleared on success or
     * error. Only one is tracked, so a send started before an earlier one completes replaces it,
     * and whichever send completes first consumes and clears it.
     */
    private SendCallBack sendNormalCallBack;

    /**
     * 发送消息
     *
     * @param message
     */
    public void sendMessage(CustomMessage message) {
        // Every outgoing CustomMessage gets obj2 set to a JSON ChatRoomExtraModel with the
        // sender's role, game sign, head frame and name-plate URL; a missing view or user bean
        // gives empty strings.
        ChatRoomExtraModel extraModel = new ChatRoomExtraModel();
        extraModel.setUserRole(SocialBridge.getInstance().getUserRole());
        extraModel.setSign(mView == null ? "" : mView.getUserGameSign());
        String headWear = App.getUserBean() == null ? "" : App.getUserBean().getHeader_frame();
        mCurrentHeadWear = headWear;
        extraModel.setHeadWear(headWear);
        extraModel.setNamePlateUrl(App.namePlateUrl);
        message.setObj2(JsonUtil.toJson(extraModel));
        // targetId and conversationType are read here, at build time; sendSharedGroupIm relies on
        // this when it restores targetId right after this call.
        Message msg = Message.obtain(targetId, conversationType, message);
        // The two strings are the push content and push data handed to the SDK.
        RongIMClient.getInstance().sendMessage(msg, "群组消息", "群组pushData", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                LogUtil.e("消息已存库:" + new String(message.getContent().encode()));
            }

            @Override
            public void onSuccess(Message message) {
                LogUtil.e("消息已发送" + new String(message.getContent().encode()));
                // A pending one-shot callback takes priority, and actCallBack hears of the success
                // only when none is pending; conversation-list listeners are refreshed either way.
                if (sendNormalCallBack != null) {
                    sendNormalCallBack.callback(message);
                } else if (actCallBack != null) {
                    actCallBack.callback(message);
                }
                sendNormalCallBack = null;
                upDateLatestNews();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtil.e("消息报错" + errorCode.getMessage() + ",ErrorCode:" + errorCode.getValue());
                // The one-shot callback is cleared without being told of the failure; only the
                // error handling below reacts.
                if (sendNormalCallBack != null) {
                    sendNormalCallBack = null;
                }
                handleSendMsgErrorCode(message, errorCode);
            }
        });
    }

    private void handleSendMsgErrorCode(Message message, RongIMClient.ErrorCode errorCode) {
        // NOT_IN_GROUP shows a toast only for group sends but asks actCallBack to rejoin with the
        // failed message for any type. REJECTED_BY_BLACKLIST on a private chat passes the failed
        // message to actCallBack.callback. All other codes are only logged.
        if (errorCode == RongIMClient.ErrorCode.NOT_IN_GROUP) {
            if (conversationType == (Conversation.ConversationType.GROUP)) {
                ToastUtil.show("消息发送失败,请重试");
            }
            if (actCallBack != null) {
                actCallBack.reJoin(message);
            }
        } else if (errorCode == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST) {
            if (conversationType == Conversation.ConversationType.PRIVATE) {
                if (actCallBack != null) {
                    actCallBack.callback(message);
                }
            }
        }
    }

    /**
     * 发送图片消息
     *
     * @param imgUrl 图片url
     */
    public void sendImgGroupIm(String imgUrl, SendCallBack sendNormalCallBack) {
        // Requires a logged-in user, since App.getUserBean() is dereferenced without a check; the
        // fixed code passed last is stored in the model as it stands.
        this.sendNormalCallBack = sendNormalCallBack;
        ChatRoomModel.ImgImModel model = new ChatRoomModel.ImgImModel(App.getUserBean().getUid(),
                App.getUserBean().getRealName(), App.getUserBean().getVipGrade(),
                App.getUserBean().getAvatar(), TimeUtils.getNowTime(), imgUrl,
                targetId, 4101);
        CustomMessage message = new CustomMessage();
        message.setType(IM_GROUP_TAG);
        message.setObj(JsonUtil.toJson(model));
        if (null != mView) {
            // The click is reported before the message is sent, and only when a view is attached.
            OnLayUtils.onLayTabProductCodeClick(mView.getProductCode(), CodeUtils.parseCode(mView.getProductCode()), 72);
        }
        sendMessage(message);
    }


    public void sendEmoticonGroupIm(String packageId, String emoticonType, boolean playGif, String previewUrl,
                                    String localPath, boolean isVipUse, SendCallBack sendNormalCallBack) {
        // Rejects a send within 1000 ms of the last accepted one; with the last send at 5000, a
        // call at 5600 is refused and one at 6000 goes through. lastEmoticonTime is updated only
        // after both checks pass, so refused attempts do not extend the window.
        if (System.currentTimeMillis() - lastEmoticonTime < 1000) {
            ToastUtil.show("发送速度太快了，休息一下吧");
            return;
        }

        // A user muted in the room cannot send emoticons; the check needs an attached view.
        if (mView != null && mView.getIsNoTalk()) {
            ToastUtil.show("您已被禁言");
            return;
        }
        lastEmoticonTime = System.currentTimeMillis();
        this.sendNormalCallBack = sendNormalCallBack;
        if (null != mView) {
            // VIP emoticons and ordinary ones are reported with different click codes.
            if (isVipUse) {
                OnLayUtils.onLayTabProductCodeClick(mView.getProductCode(), CodeUtils.parseCode(mView.getProductCode()), 74);
            } else {
                OnLayUtils.onLayTabProductCodeClick(mView.getProductCode(), CodeUtils.parseCode(mView.getProductCode()), 741);
            }
        }
        ChatRoomModel.ImgEmoticonModel model = new ChatRoomModel.ImgEmoticonModel(App.getUserBean().getUid(),
                App.getUserBean().getRealName(), playGif, previewUrl, localPath, isVipUse,
                App.getUserBean().getVipGrade(), App.getUserBean().getAvatar(), TimeUtils.getNowTime()
                , emoticonType, targetId, packageId, 4114);
        CustomMessage message = new CustomMessage();
        message.setType(IM_GROUP_TAG);
        message.setObj(JsonUtil.toJson(model));
        sendMessage(message);
    }

    /**
     * 发送撤回消息
     *
     * @param value 被撤回消息的内容
     */
    public void sendWithdraw(String value, int msgType, boolean isAdmin) {
        // Builds the withdrawal notice that recallMessage sends after a successful recall. No
        // one-shot callback is set, so its success goes to whatever is pending or to actCallBack.
        ChatRoomModel.withdrawImModel withdrawImModel = new ChatRoomModel.withdrawImModel(App.getUserBean().getRealName(),
                App.getUserBean().getUid(), value,
                TimeUtils.getNowTime(),
                4105,
                msgType,
                isAdmin
        );
        CustomMessage message = new CustomMessage();
        message.setType(IM_GROUP_TAG);
        message.setObj(JsonUtil.toJson(withdrawImModel));
        sendMessage(message);
    }
    public void sendMsgAT(Map<String, Person> map, String userLevelpath, String atText, SendCallBack back) {
        // Click reporting runs after sendMessage, picked by room type: type 1 sends the product
        // code with "3", type 2 sends an empty code and 0 with "4", and other room types report
        // nothing.
        this.sendNormalCallBack = back;
        // 发送消息
        ChatRoomModel.AtImModel model = new ChatRoomModel.AtImModel(App.getUserBean().getUid(),
                App.getUserBean().getRealName(), App.getUserBean().getAvatar(),
                map, atText, true, App.getUserBean().getVipGrade(), userLevelpath
                , TimeUtils.getNowTime(), targetId, 4097);
        CustomMessage message = new CustomMessage();
        message.setType(IM_GROUP_TAG);
        message.setObj(JsonUtil.toJson(model));
        sendMessage(message);
        if (null != mView) {
            if (mView.getRoomType() == 1) {
                OnLayUtils.onLayChatCodeClick(mView.getProductCode(), CodeUtils.parseCode(mView.getProductCode()), 17, mView.getIsAdmin(),
                        "3", mView.getTrigger(), mView.getTitle());
            } else if (mView.getRoomType() == 2) {
                OnLayUtils.onLayChatCodeClick("", 0, 17, mView.getIsAdmin(),
                        "4", mView.getTrigger(), mView.getTitle());
            }
        }
    }



    /**
     * 回复消息
     *
     * @param content     回复的文字
     * @param atUserId    回复的人的ID
     * @param atUserName  回复人的姓名
     * @param atTextValue 被回复的消息
     */
    public void sendReply(int replyType, String content, String atUserId, String atUserName, String atTextValue, String userLevelUrl, boolean isFStype, SendCallBack back) {
        // The click code depends on isFStype and the room type: with isFStype true both room types
        // report 4, and otherwise room type 1 reports 16 and room type 2 reports 4. Room types
        // other than 1 or 2 report nothing.
        this.sendNormalCallBack = back;
        ChatRoomModel.replyImModel replyImModel = new ChatRoomModel.replyImModel(App.getUserBean().getUid(),
                App.getUserBean().getRealName(), App.getUserBean().getAvatar(), replyType, content, atUserId, atUserName, atTextValue, userLevelUrl,
                App.getUserBean().getVipGrade(), TimeUtils.getNowTime(), targetId, 4112
        );
        CustomMessage message = new CustomMessage();
        message.setType(IM_GROUP_TAG);
        message.setObj(JsonUtil.toJson(replyImModel));
        sendMessage(message);
        if (null != mView) {
            if (isFStype) {
                if (mView.getRoomType() == 1) {
                    OnLayUtils.onLayChatCodeClick(mView.getProductCode(),
                            CodeUtils.parseCode(mView.getProductCode()), 4,
                            mView.getIsAdmin(),
                            "3",
                            mView.getTrigger(), mView.getTitle());
                } else if (mView.getRoomType() == 2) {
                    OnLayUtils.onLayChatCodeClick(mView.getProductCode(),
                            CodeUtils.parseCode(mView.getProductCode()), 4,
                            mView.getIsAdmin(),
                            "4",
                            mView.getTrigger(), mView.getTitle());
                }
            } else {
                if (mView.getRoomType() == 1) {
                    OnLayUtils.onLayChatCodeClick(mView.getProductCode(),
                            CodeUtils.parseCode(mView.getProductCode()), 16,
                            mView.getIsAdmin(),
                            "3",
                            mView.getTrigger(), mView.getTitle());
                } else if (mView.getRoomType() == 2) {
                    OnLayUtils.onLayChatCodeClick(mView.getProductCode(),
                            CodeUtils.parseCode(mView.getProductCode()), 4,
                            mView.getIsAdmin(),
                            "4",
                            mView.getTrigger(), mView.getTitle());
                }
            }
        }
    }

    /**
     * 发送禁言消息
     *
     * @param userId    禁言的人员id
     * @param userName  禁言的人员昵称
     * @param noTalking 禁言时间
     */
    public void sendNoTalkGroupIm(String userId, String userName, int noTalking, SendCallBack back) {
        // Carries the muted user's id, name and duration. It does not read the user bean, and room
        // type 2 reports with an empty product code.
        this.sendNormalCallBack = back;
        ChatRoomModel.NoTalkImModel noTalkImModel = new ChatRoomModel.NoTalkImModel(userId, userName, noTalking, TimeUtils.getNowTime(),
                targetId, 4104);
        CustomMessage customMessage = new CustomMessage();
        customMessage.setType(IM_GROUP_TAG);
        customMessage.setObj(JsonUtil.toJson(noTalkImModel));
        sendMessage(customMessage);
        if (null != mView) {
            if (mView.getRoomType() == 1) {
                OnLayUtils.onLayChatCodeClick(mView.getProductCode(),
                        CodeUtils.parseCode(mView.getProductCode()), 7,
                        mView.getIsAdmin(),
                        "3",
                        mView.getTrigger(), mView.getTitle());
            } else if (mView.getRoomType() == 2) {
                OnLayUtils.onLayChatCodeClick("", 0, 7,
                        mView.getIsAdmin(),
                        "4",
                        mView.getTrigger(), mView.getTitle());
            }
        }
    }

    /**
     * 发送公告信息
     *
     * @param content 公告内容
     */
    public void sendNoticeGroupIm(String content, SendCallBack sendNormalCallBack) {
        // The notice model carries only the content, time and target, so this send needs no user
        // bean and reports no click.
        this.sendNormalCallBack = sendNormalCallBack;
        ChatRoomModel.NoticeImModel model = new ChatRoomModel.NoticeImModel(content, TimeUtils.getNowTime(),
                targetId, 4103);
        CustomMessage message = new CustomMessage();
        message.setType(IM_GROUP_TAG);
        message.setObj(JsonUtil.toJson(model));
        sendMessage(message);
    }


    /**
     * 发送分享信息
     *
     * @param arrivalRoomType 标识进入何种房间
     * @param targetIdData    SDK群组id
     * @param title           头标题
     * @param content         心标题
     * @param pic             分享图片
     * @param data            聊天室id
     */
    public void sendSharedGroupIm(int arrivalRoomType, String targetIdData, String title, String content, String pic, String data, SendCallBack sendNormalCallBack) {
        // Points targetId at the group being shared to for one sendMessage call and then restores
        // it; conversationType is not swapped. For example, with current target "A" and share
        // target "B", the message goes to "B" and targetId is "A" again when this returns, even
        // though the SDK callbacks may fire later.
        this.sendNormalCallBack = sendNormalCallBack;
        String currentTargetId = targetId;
        targetId = targetIdData;
        ChatRoomModel.SharedImModel model = new ChatRoomModel.SharedImModel(App.getUserBean().getUid(),
                App.getUserBean().getRealName(), App.getUserBean().getVipGrade(), TimeUtils.getNowTime(),
                App.getUserBean().getAvatar(), title, content, pic, arrivalRoomType, targetIdData, data,
                4099);
        CustomMessage message = new CustomMessage();
        message.setType(IM_GROUP_TAG);
        message.setObj(JsonUtil.toJson(model));
        sendMessage(message);
        targetId = currentTargetId;
    }

    /**
     * 普通发送
     */
    public void sendNormalGroupIm(String content, SendCallBack back) {
        // Uses the same model code as sendMsgAT, but with the NormalImModel payload.
        this.sendNormalCallBack = back;
        ChatRoomModel.NormalImModel normalImModel = new ChatRoomModel.NormalImModel(App.getUserBean().getUid(),
                App.getUserBean().getRealName(), App.getUserBean().getVipGrade(),
                content, App.getUserBean().getAvatar(), TimeUtils.getNowTime(),
                targetId, 4097
        );
        CustomMessage message = new CustomMessage();
        message.setType(IM_GROUP_TAG);
        message.setObj(JsonUtil.toJson(normalImModel));
        sendMessage(message);
    }

    /**
     * recallMessage
     * 撤回消息
     *
     * @param message
     */
    public void recallMessage(final Message message, int msgType, boolean isAdmin) {
        // A null message is ignored without any callback or toast.
        if (message == null)
            return;

        RongIMClient.getInstance().recallMessage(message, null, new RongIMClient.ResultCallback<RecallNotificationMessage>() {
            @Override
            public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
                LogUtil.d1("ligen", "撤回消息成功 = %s,\n原来消息 = %s", new String(recallNotificationMessage.encode()), new String(message.getContent().encode()));
                // All follow-up work needs mReCallBack: without it, a successful recall sends no
                // withdrawal notice and reports no click.
                if (null != mReCallBack) {
                    mReCallBack.recall(message);
                    // Reads the recalled content's encoded JSON: its obj string is parsed again,
                    // and textAtMsg is taken for @ messages, content otherwise. For example, an
                    // obj of {"isAtType":false,"content":"hi"} gives "hi". Any parse failure
                    // leaves value empty, and the notice is still sent.
                    String atMsg = new String(message.getContent().encode());
                    String value = "";
                    try {
                        String extra = new JSONObject(atMsg).optString("obj");
                        boolean isAt = new JSONObject(extra).optBoolean("isAtType", false);
                        if (isAt) {
                            value = new JSONObject(extra).optString("textAtMsg");
                        } else {
                            value = new JSONObject(extra).optString("content");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendWithdraw(value, msgType, isAdmin);
                    if (null != mView) {
                        if (mView.getRoomType() == 1) {
                            OnLayUtils.onLayChatCodeClick(mView.getProductCode(),
                                    CodeUtils.parseCode(mView.getProductCode()), 8,
                                    mView.getIsAdmin(),
                                    "3",
                                    mView.getTrigger(), mView.getTitle());
                        } else if (mView.getRoomType() == 2) {
                            OnLayUtils.onLayChatCodeClick(mView.getProductCode(),
                                    CodeUtils.parseCode(mView.getProductCode()), 8,
                                    mView.getIsAdmin(),
                                    "4",
                                    mView.getTrigger(), mView.getTitle());
                        }
                    }
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.d1("ligen", "撤回消息失败==" + errorCode);
                // A failed recall only shows a toast; no withdrawal notice is sent.
                ToastUtil.show("撤回消息失败");
            }
        });
    }

    /**
     * getTotalUnreadCount
     * 获取全部会话的未读消息数
     *
     * @param listener
     */
    public void getTotalUnreadCount(final MsgCallBack listener) {
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {

            @Override
            public void onSuccess(Integer integer) {
                // A null count produces no callback, while an error reports 0.
                if (integer != null && listener != null) {
                    listener.backCall(integer);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (listener != null) {
                    listener.backCall(0);
                }
            }

        });
    }

    /**
     * getUnreadCount
     * 获取会话列表的未读消息数。
     *
     * @param listener
     */
    public void getUnreadCount(final MsgCallBack listener) {
        // Counts only group and private conversations, so chat-room traffic is left out of this
        // total.
        Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[]{
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.PRIVATE
        };
        RongIMClient.getInstance().getUnreadCount(conversationTypes, false, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (integer != null && listener != null) {
                    listener.backCall(integer);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (listener != null) {
                    listener.backCall(0);
                }
            }
        });
    }


    /**
     * 获取会话列表
     *
     * @param startTime
     * @param callBack
     */
    public void getConversationListByPage(long startTime, MsgConversation callBack) {
        // Pages 10 conversations from startTime across group and private types. An empty page
        // calls back with null rather than an empty list, and on error callBack is never called,
        // so callers must not wait on it. callBack must be non-null.
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (ListUtil.isEmpty(conversations)) {
                    callBack.callback(null);
                } else {
                    callBack.callback(filterContent(conversations));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, startTime, 10, Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE);
    }

    /**
     * Receiver for getConversationList, set and cleared by setConversationCallBack and
     * removeConversationList.
     */
    private MsgConversation conversationCallBack;

    // 重连融云回调
    private MasConnect listenerMas;

    /**
     * Told success(true) when the throttled setConnect() reconnects; failures are not reported.
     */
    public interface MasConnect {
        void success(boolean isSuccess);
    }

    /**
     * 操作结果回调
     */
    public interface MsgCallBack {
        /**
         * The meaning of count depends on the caller: an unread count, a blacklist code (1 in, 2
         * out, 0 failure), or a notification code (1 do-not-disturb, 0 notify, -1 unknown or
         * failure).
         */
        void backCall(int count);
    }


    public void setConversationCallBack(MsgConversation callBack) {
        conversationCallBack = callBack;
    }

    /**
     * 获取会话列表
     */
    public void getConversationList() {
        // Same mapping as the paged query, but delivered to the stored conversationCallBack; if
        // none is set when the SDK answers, the result is dropped.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (ListUtil.isEmpty(conversations)) {
                    if (conversationCallBack != null) {
                        conversationCallBack.callback(null);
                    }
                } else {
                    if (conversationCallBack != null) {
                        conversationCallBack.callback(filterContent(conversations));
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE);
    }

    /**
     * 移除会话列表回调
     */
    public void removeConversationList() {
        conversationCallBack = null;
    }

    /**
     * 删除会话
     *
     * @param conversationType 1、2 为群组，其它为私聊
     * @param targetId
     */
    public void removeConversation(int conversationType, String targetId) {
        Conversation.ConversationType type;
        // Codes 1 and 2 match the group and fans types that filterContent produces and map to
        // GROUP; 3 or any other code maps to PRIVATE. The SDK result is ignored.
        if (conversationType == 1 || conversationType == 2) {
            type = Conversation.ConversationType.GROUP;
        } else {
            type = Conversation.ConversationType.PRIVATE;
        }
        RongIMClient.getInstance().removeConversation(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 更新会话信息
     *
     * @param conversationType
     * @param targetId
     * @param title
     * @param portraitUrl
     */
    public void updateConversationInfo(int conversationType, String targetId, String title, String portraitUrl) {
        Conversation.ConversationType type;
        // Uses the same code mapping as removeConversation; the result is ignored.
        if (conversationType == 1 || conversationType == 2) {
            type = Conversation.ConversationType.GROUP;
        } else {
            type = Conversation.ConversationType.PRIVATE;
        }
        RongIMClient.getInstance().updateConversationInfo(type, targetId, title, portraitUrl, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 拉入黑名单
     *
     * @param userId
     * @param listener
     */
    public void addToBlacklist(String userId, final MsgCallBack listener) {
        RongIMClient.getInstance().addToBlacklist(userId, new RongIMClient.OperationCallback() {

            @Override
            public void onSuccess() {
                // Reports 1 on success and 0 on failure, matching the codes of getBlacklistStatus.
                if (listener != null) {
                    listener.backCall(1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (listener != null) {
                    listener.backCall(0);
                }
            }
        });
    }

    /**
     * 拉出黑名单
     *
     * @param userId
     * @param listener
     */
    public void removeFromBlacklist(String userId, final MsgCallBack listener) {
        RongIMClient.getInstance().removeFromBlacklist(userId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    // Reports 2 on success, the same code getBlacklistStatus uses for not
                    // blacklisted, and 0 on failure.
                    listener.backCall(2);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (listener != null) {
                    listener.backCall(0);
                }
            }
        });

    }

    /**
     * 查询黑名单
     *
     * @param userId
     * @param listener
     */
    public void getBlacklistStatus(String userId, final MsgCallBack listener) {
        RongIMClient.getInstance().getBlacklistStatus(userId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {

            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                // 1 means blacklisted and 2 means not blacklisted; any other status produces no
                // callback, while an error reports 0.
                if (blacklistStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST) {
                    if (listener != null) {
                        listener.backCall(1);
                    }
                } else if (blacklistStatus == RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST) {
                    if (listener != null) {
                        listener.backCall(2);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (listener != null) {
                    listener.backCall(0);
                }
            }
        });

    }

    /**
     * 清空未读消息显示
     */
    public void clearMessagesUnreadStatus(int conversationType) {
        Conversation.ConversationType type;
        // Only code 1 maps to GROUP here, so code 2 clears a private conversation. The target is
        // the targetId field, not a parameter.
        if (conversationType == 1) {
            type = Conversation.ConversationType.GROUP;
        } else {
            type = Conversation.ConversationType.PRIVATE;
        }
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

    }

    /**
     * 是否开启免打扰
     */
    public void setMsgNotificationStatus(int notice, MsgCallBack callBack) {
        Conversation.ConversationNotificationStatus status;
        // 1 turns on do-not-disturb and any other value turns it off, for the current
        // conversationType and targetId.
        if (notice == 1) {
            status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        } else {
            status = Conversation.ConversationNotificationStatus.NOTIFY;
        }

        RongIMClient.getInstance().setConversationNotificationStatus(conversationType,
                targetId, status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        // The status is mapped back as 1 for do-not-disturb and 0 for notify; any
                        // other status, or an error, gives -1.
                        int back = -1;
                        if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                            back = 1;
                        } else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                            back = 0;
                        }
                        if (callBack != null) {
                            callBack.backCall(back);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        if (callBack != null) {
                            callBack.backCall(-1);
                        }
                    }
                });
    }

    /**
     * 获取当前房间的通知状态
     */
    public void getNotificationStatus(MsgCallBack callBack) {
        RongIMClient.getInstance().getConversationNotificationStatus(conversationType,
                targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        // Uses the same 1, 0 and -1 mapping as setMsgNotificationStatus, for the
                        // current target.
                        int status = -1;
                        if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                            status = 1;
                        } else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                            status = 0;
                        }
                        if (callBack != null) {
                            callBack.backCall(status);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        if (callBack != null) {
                            callBack.backCall(-1);
                        }
                    }
                });

    }

    /**
     * Maps SDK conversations to ConversationModel. Private chats get type 3. Groups get type 1, or
     * type 2 when the title ends in ":fans", and ":official" keeps type 1. A group title without
     * ":" is used whole. Conversations of other SDK types skip both branches, so neither their
     * type nor their title is set here.
     */
    private List<ConversationModel> filterContent(List<Conversation> conversations) {
        List<ConversationModel> list = new ArrayList<>();
        // 筛选需要过滤的内容
        for (int i = 0; i < conversations.size(); i++) {
            ConversationModel conversationModel = new ConversationModel();
            Conversation conversation = conversations.get(i);
            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                conversationModel.setConversationType(3);
                conversationModel.setGroupTitle(conversation.getConversationTitle());
                conversationModel.setPortraitUrl(conversation.getPortraitUrl());
            } else if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                conversationModel.setConversationType(1);
                conversationModel.setPortraitUrl(conversation.getPortraitUrl());
                if (!StringUtil.isEmpty(conversation.getConversationTitle())) {
                    String[] split = conversation.getConversationTitle().split(SPLIT);
                    conversationModel.setGroupTitle(split[0]);
                    if (split.length > 1) {
                        String channelType = split[1];
                        if (FSANS_TYPE.equals(channelType)) {
                            conversationModel.setConversationType(2);
                        } else if (OFFICIAL_TYPE.equals(channelType)) {
                            conversationModel.setConversationType(1);
                        }
                    }
                }
            }
            conversationModel.setSentTime(conversation.getSentTime());
            conversationModel.setTargetId(conversation.getTargetId());
            conversationModel.setObjectName(conversation.getObjectName());
            conversationModel.setUnreadMessageCount(conversation.getUnreadMessageCount());
            conversationModel.setReceivedTime(conversation.getReceivedTime());
            conversationModel.setLatestMessageId(conversation.getLatestMessageId());
            conversationModel.setMentionedCount(conversation.getMentionedCount());
            // 获取免打扰状态
            if (conversation.getNotificationStatus() ==
                    Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                conversationModel.setNotificationStatus(1);
            } else {
                conversationModel.setNotificationStatus(0);
            }
            MessageContent content = conversation.getLatestMessage();
            if (content instanceof CustomMessage) {
                CustomMessage custom = (CustomMessage) content;
                int cm = custom.getType();
                // Only a latest message carrying this class's tag and a non-null obj is parsed,
                // giving the preview text and sender name; other latest messages leave both unset.
                if (cm == IM_GROUP_TAG && custom.getObj() != null) {
                    ChatRoomModel model = JsonUtil.fromJson(custom.getObj(), ChatRoomModel.class);
                    conversationModel.setContent(Utils.convertImToString(model));
                    conversationModel.setSenderUserName(model.getUserName());
                    if (model.isAtType() && model.getUserList() != null) {
                        Map<String, Person> maps = model.getUserList();
                        for (String s : maps.keySet()) {
                            // The conversation is flagged as mentioning the user when the current
                            // uid is a key of the @ user map; this dereferences App.getUserBean()
                            // without a check.
                            if (App.getUserBean().getUid().equals(s)) {
                                conversationModel.setAtType(true);
                            }
                        }
                    }

                }
            }
            list.add(conversationModel);
        }
        return list;
    }

    /**
     * Sets the single listener told when setConnect() reconnects.
     */
    public void setConnect(MasConnect listener) {
        listenerMas = listener;
    }

    public void removeListenerMas() {
        listenerMas = null;
    }

    /**
     * Time of the last reconnect attempt, for a 10-second throttle. Token errors and connect
     * errors reset it to 0, so the next call retries at once, while a success keeps further calls
     * within 10 s ignored. For example, an attempt at t=0 that fails lets a call at t=5 s proceed,
     * but one that succeeds makes that call return early.
     */
    private long reTime = 0;
    public void setConnect() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - reTime < 10 * 1000) {
            return;
        }
        // The timestamp is recorded before the token check, so an empty token also blocks retries
        // for 10 seconds.
        reTime = currentTimeMillis;
        String token = String.valueOf(SPUtils.get("rongToken", ""));
        if (TextUtils.isEmpty(token) && App.getUserBean() != null) {
            token = App.getUserBean().getRongyunToken();
        }
        if (TextUtils.isEmpty(token)) {
            ToastUtil.show("token无效");
            return;
        }
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // Clearing the timestamp lets the next call retry without waiting.
                reTime = 0;
            }

            @Override
            public void onSuccess(String s) {
                LogUtil.e("ase=========" + s);
                // Only success is reported to listenerMas.
                if (listenerMas != null)
                    listenerMas.success(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                reTime = 0;
                LogUtil.e("ase=======error==" + errorCode);
            }
        });
    }


    public interface MsgConversation {
        /**
         * Receives null rather than an empty list when the SDK returns no conversations.
         */
        void callback(List<ConversationModel> list);
    }

    /**
     * 消息回调
     */
    public interface SendCallBack {
        // 发送消息回调
        void callback(Message message);

        // 重新加入
        void reJoin(Message msg);
    }

    public interface Callback {
        /**
         * Receives the SDK listener's arguments unchanged, on the App executor.
         */
        void onReceived(Message message, int i, boolean b, boolean b1);
    }

    /**
     * Listeners for conversation-list refreshes. Registration does not de-duplicate, so a listener
     * added twice is called twice, and each removeLatestNews drops only its first occurrence.
     */
    private List<LatestNewsCallback> listMsg = new CopyOnWriteArrayList<>();

    /**
     * 最新消息回调
     */
    public interface LatestNewsCallback {
        void onLatestNews();
    }




    /**
     * Called from the receive executor and from sendMessage's success callback, so listeners can
     * run on either thread.
     */
    private void upDateLatestNews() {
        for (LatestNewsCallback latestNewsCallback : listMsg) {
            latestNewsCallback.onLatestNews();
        }
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void setLatestNews(LatestNewsCallback latestNews) {
        listMsg.add(latestNews);
        LogUtil.d1(TAG, "setLatestNews add in %d , + listener = " + latestNews, listMsg.size());
    }

    public void removeLatestNews(LatestNewsCallback latestNews) {
        listMsg.remove(latestNews);
        LogUtil.d1(TAG, "removeLatestNews remve in %d + listener = " + latestNews, listMsg.size());
    }

    /**
     * Single recall listener, read both by the SDK recall listener and by recallMessage.
     */
    private ReCallBack mReCallBack;

    public void setReCallBack(ReCallBack reCallBack) {
        mReCallBack = reCallBack;
    }

    public void removeReCallBack(){
        mReCallBack = null;
    }

    public interface ReCallBack {
        /**
         * Called when a recall notification arrives from the SDK.
         */
        void onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);

        /**
         * Called after this client's own recallMessage succeeds, before the withdrawal notice is
         * sent.
         */
        void recall(Message message);
    }
}
