/*
 * Keeps one chat-room session on the RongCloud IM client. It tracks which room is joined, a cached
 * room-info record and a capped list of recent room messages, and it builds the custom messages
 * the room broadcasts. Joining goes through quitRongRoom and then joinRoomInner, whose async
 * result sets inRoom; quitRoom, clear and setInRoom(false) reset the same fields. The send methods
 * wrap a CustomMessage or TextMessage in a CHATROOM Message aimed at the current roomId and pass
 * it to a sendMessageInner overload, which attaches the sender's UserInfo and extra JSON. Send
 * callbacks feed addMessage and the MessageStatus listeners, and for the plain overload also the
 * game broadcast and the rejoin path.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.RongErrorInterface;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ApplySeatModel;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.DoubleHitModel;
import com.lanvivia.voicemodel.model.GiftAnimModel;
import com.lanvivia.voicemodel.model.ImExtraModel;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.UpdateRoomBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ImKit {
    private static final String TAG = "ImKit";

    /**
     * Set only when joinRoom is asked for the room already held. Every quit, clear and the
     * roomId-0 shortcut of joinRoom reset it to false.
     */
    private boolean mEnterSameRoom;
    /**
     * Placeholder that getRoomInfo and setInRoom(false) hand out instead of null. It is one shared
     * instance, so any setter called on it, such as in updateRoomInfoInBackGround, changes what
     * every later caller sees.
     */
    private final ChatroomInfos.ChatRoomInfo EMPTY_ROOM = new ChatroomInfos.ChatRoomInfo();
    /**
     * Written from the Rong join and quit callbacks as well as from callers, so it can change some
     * time after joinRoom returns.
     */
    private boolean inRoom = false;
    /**
     * Guards roomMsg while addMessage appends and while getHistoryRoomMsg iterates.
     */
    private final Object lock = new Object();
    /**
     * Recent room messages, oldest first, capped at 50 by addMessage.
     */
    private final LinkedList<Message> roomMsg = new LinkedList<>();
    /**
     * May be null after clear or a quit, or EMPTY_ROOM after setInRoom(false). getRoomInfo hides
     * the null case from callers.
     */
    private ChatroomInfos.ChatRoomInfo roomInfo;
    /**
     * Zero means no room. joinRoomInner sets it before the server answers, so it is nonzero even
     * when the join fails. Both quit paths zero it as soon as the quit call is issued.
     */
    private int roomId;
    /**
     * Time of the last sent JOIN_GAME message, used by sendJoinGameMdg to throttle resends.
     */
    private long lastJoinGameTime = 0;
    private List<MessageStatus> messageStatuses;//消息的监听

    public ChatroomInfos.ChatRoomInfo getRoomInfo() {
        // Never returns null, so callers can read fields without a check. They may get the empty
        // placeholder, though.
        return roomInfo == null ? EMPTY_ROOM : roomInfo;
    }

    public void setRoomInfo(ChatroomInfos.ChatRoomInfo roomInfo) {
        // Logs the whole record as JSON before storing it.
        LogUtil.e("---->setRoomInfo()" + JsonUtil.toJson(roomInfo));
        this.roomInfo = roomInfo;
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public void setInRoom(boolean inRoom) {
        // Leaving resets the room to the shared placeholder, not null, and zeroes roomId without
        // calling the server to quit.
        this.inRoom = inRoom;
        if(!inRoom){
            roomInfo = EMPTY_ROOM;
            roomId = 0;
        }
    }

    public boolean inCurrentRoom(int roomId) {
        // Compares against the raw field, so after a quit every nonzero id answers false, even
        // though getRoomId may still report roomInfo's id.
        return roomId == this.roomId;
    }

    private int roomType;//房间类型

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    private int mGroupLevel;//当前等级

    public void setmGroupLevel(int mGroupLevel) {
        this.mGroupLevel = mGroupLevel;
        LogUtil.e("---->setLevel()" + mGroupLevel);
    }

    public int getGroupLevel() {
        return mGroupLevel;
    }

    /**
     * The hot value travels as its decimal string in obj. For example, 1200 is sent as "1200".
     */
    public void sendHotValue(int hotvalue) {
        // The message targets roomId as a string, so if no room is held it is addressed to "0".
        CustomMessage customMessage = new CustomMessage();
        customMessage.setType(CustomMessage.HOT_VALUE);
        customMessage.setObj(String.valueOf(hotvalue));
        Message message = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, customMessage);
        sendMessageInner(message);
    }

    public void sendUpBackGround(String backgroundUrl) {
        CustomMessage customMessage = new CustomMessage();
        // The raw type 7 is used here instead of a named CustomMessage constant.
        customMessage.setType(7);
        customMessage.setObj(String.valueOf(backgroundUrl));
        Message message = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, customMessage);
        sendMessageInner(message);
        // Updates the cached record right after the send is issued, whatever the send's result. It
        // reads the field directly, not through getRoomInfo.
        roomInfo.setBackground(backgroundUrl);
    }

    /**
     * One-shot flag: when set, the next sendChatRoomMemberEnter call is skipped and the flag is
     * cleared.
     */
    private boolean isFloatJoinRoom;

    public void setIsFloatJoinRoom(boolean isFloatJoinRoom) {
        this.isFloatJoinRoom = isFloatJoinRoom;
    }

    /**
     * Starts at 1, and quitRoom puts it back to 1.
     */
    private int mSeatStatus = 1;

    public int getmSeatStatus() {
        return mSeatStatus;
    }

    public void setmSeatStatus(int mSeatStatus) {
        this.mSeatStatus = mSeatStatus;
    }

    //连续礼物
    private Map<String, GiftAnimModel> giftCounts;

    public boolean hasGift(String key) {
        // Answers from giftCounts, which the constructor creates and quitRongRoom clears.
        return giftCounts.get(key) != null;
    }

    /**
     * 单例获取IMKit
     */
    public static ImKit getInstance() {
        // The instance is built when Inner is first loaded, which the JVM does once, so every call
        // gets the same object.
        return Inner.imKit;
    }

    private static class Inner {
        /**
         * Holder-class idiom: creation is deferred until getInstance first touches Inner.
         */
        private static final ImKit imKit = new ImKit();
    }

    private ImKit() {
        // The map is made here so hasGift and quitRongRoom never see it null.
        giftCounts = new Hashtable<>();
    }

    public void joinRoom(int roomId, RongErrorInterface callBack) {
        // Logs both the requested id and the id currently held.
        LogUtil.e("---->joinRoom加入房间()" + roomId + "__" + this.roomId);
        LogUtil.d("ligen","rong join old id = " + this.roomId + " cur id = " + roomId);
        // A request for room 0 while already in a room is ignored, apart from clearing
        // mEnterSameRoom. The current room stays joined.
        if (roomId == 0 && inRoom) {
            mEnterSameRoom = false;
            return;
        }
        // Re-entering the held room skips the server. It marks inRoom and mEnterSameRoom so
        // callers can tell through ismEnterSameRoom that nothing was rejoined.
        if (this.roomId != 0 && roomId == this.roomId) {
            inRoom = true;
            mEnterSameRoom = true;
            LogUtil.d("ligen", "joinChatRoom:  but has in  %s", inRoom);
            return;
        }
        // Any other id first leaves the current room. quitRongRoom calls back on both success and
        // failure, so the join always follows.
        quitRongRoom(() -> {
            joinRoomInner(roomId, callBack);
        });
    }

    /**
     * 0 by default. Copied into every outgoing message's extra as the admin field.
     */
    private int mAdminStatus = 0;//管理员状态

    private void joinRoomInner(int roomId, RongErrorInterface callBack) {
        // Stored before the join result, so sends and reconnect already target this id while the
        // join is pending.
        this.roomId = roomId;
        LogUtil.d1("ligen", "加入房间 %d", roomId);
        // The room id goes over as a string, with -1 passed as the message count argument.
        RongIMClient.getInstance().joinChatRoom(roomId + "", -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.e("加入成功" + roomId);
                // Success is reported as onJoinFail(false); the boolean means "failed".
                inRoom = true;
                if (callBack != null) {
                    callBack.onJoinFail(false);
                }
                LogUtil.d("ligen", "joinChatRoom:  succ %s", inRoom);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e("加入失败，1秒后重试：" + errorCode);
                LogUtil.d("ligen", "joinChatRoom:  fail %s", inRoom);
                if (callBack != null) {
                    // Failure reports true and leaves roomId set, so a later reconnect can retry
                    // the same id.
                    callBack.onJoinFail(true);
                }
                inRoom = false;
            }
        });
    }

    public void joinRoom(int roomId) {
        // Same as the two-argument form with no callback, so the join result is only visible
        // through isInRoom.
        joinRoom(roomId, null);
    }

    public void clear() {
        // Resets local state only: no quit is sent to the server and inRoom is left as it is.
        mEnterSameRoom = false;
        roomMsg.clear();
        roomId = 0;
        roomInfo = null;
    }

    private void quitRongRoom(ExitRoomCallBack callBack) {
        // Gift records are dropped on every join attempt, even when no room was held.
        if(giftCounts != null){
            giftCounts.clear();
        }
        mEnterSameRoom = false;
        // With no room held, the continuation runs at once and synchronously.
        if (roomId == 0) {//未加入任何房间，不需要退出
            if (callBack != null) {
                callBack.onNext();
            }
            return;
        }
        // Local state is cleared before the server replies, so the room looks left even if the
        // quit later fails.
        roomMsg.clear();
        inRoom = false;
        LogUtil.d("ligen", "set room: %s", inRoom);
        roomInfo = null;
        // The id is copied because roomId is zeroed right after quitChatRoom returns, before the
        // callback runs.
        int room = roomId;
        RongIMClient.getInstance().quitChatRoom(roomId + "", new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d1("ligen", "退出Im聊天室" + room);
                if (callBack != null) {
                    callBack.onNext();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e("退出聊天室失败：" + errorCode);
                if (callBack != null) {
                    // Errors are logged but still continue, so joinRoom's follow-up join is never
                    // blocked by a failed quit.
                    callBack.onNext();
                }
            }
        });
        // Zeroed synchronously after the async call is issued, so anything sent in between goes to
        // room "0".
        roomId = 0;
    }

    public void quitRoom() {
        // Seat status goes back to its default of 1 on every leave.
        mSeatStatus = 1;
        // A local-only ROOM_EXIT message is posted on RxBus, not sent over IM, so in-process
        // subscribers learn of the exit before the server quit.
        Message message = new Message();
        CustomMessage customMessage = new CustomMessage();
        customMessage.setType(CustomMessage.ROOM_EXIT);
        message.setContent(customMessage);
        RxBus.getDefault().post(message);
        mEnterSameRoom = false;
        roomMsg.clear();
        inRoom = false;

        PermissionKit.closeOverLay();

        // Turning off retry stops a later NOT_IN_CHATROOM send error from calling reconnect and
        // rejoining the room being left.
        mRetryEnable = false;
        // With no room held, roomInfo is cleared at once. Otherwise it stays until the quit
        // callback, so getRoomId can still fall back to its id meanwhile.
        if (roomId == 0) {
            roomInfo = null;
            return;
        }
        LogUtil.d("ligen", "set room: %s", inRoom);
        int lastId = roomId;
        RongIMClient.getInstance().quitChatRoom(lastId + "", new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d1("ligen", "退出聊天室成功 %b", inRoom);
                roomInfo = null;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.d1("ligen", "退出聊天室失败 %d", errorCode.getValue());
                roomInfo = null;
            }
        });
        // Zeroed before either callback fires. The callbacks only null roomInfo.
        roomId = 0;
    }

    public void onRoomConnectSuccess() {
        // Restores inRoom only when a room id is still kept, for example after joinRoomInner
        // failed but left roomId set.
        if (roomId == 0) {
            return;
        }
        inRoom = true;
    }

    private boolean isBubble = false;
    private String strBubble = "";
    private String bgColor;
    private String skColor;

    /**
     * Parameters come in the order skColor, bgColor, but each is stored under its own name. The
     * plain sendMessageInner copies all four into the extra, and the gift overload copies none of
     * them.
     */
    public void setBubble(boolean isBubble, String strBubble, String skColor, String bgColor) {
        this.isBubble = isBubble;
        this.strBubble = strBubble;
        this.bgColor = bgColor;
        this.skColor = skColor;
    }

    /**
     * 发送聊天消息
     */
    public void sendMessage(String text) {
        // Reports an IM stat before the message is built, so it is counted even when
        // sendMessageInner later drops the message for a missing uid or name.
        LiveStatsProxy.getInstance().reportIM();
        //构造消息内容，这里以文本消息为例。
        Message message = new Message();
        message.setTargetId(roomId + "");
        message.setConversationType(Conversation.ConversationType.CHATROOM);

        TextMessage textMessage = TextMessage.obtain(text);
        message.setContent(textMessage);
        // The object name is set to the current user's real name from App.
        message.setObjectName(App.getRealName());
        sendMessageInner(message);
    }

    private void sendCustomMessage(MessageContent customMessage) {
        // Shared path for the custom senders: wraps any content for the current room and uses the
        // plain sendMessageInner.
        Message message = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, customMessage);
        sendMessageInner(message);
    }

    /**
     * 解散房间通知消息
     */
    public void sendDismissRoomMsg() {
        sendCustomMessage(new CustomMessage(CustomMessage.EXIT_ROOM));
    }

    /**
     * 发送禁言消息
     *
     * @param uid 用户Id
     */
    public void sendForbiddenMsg(String uid, int originTime, boolean isTime, String opType) {
        // obj carries the uid, obj1 the original time as text, and obj2 the operation type.
        CustomMessage message = new CustomMessage(CustomMessage.ROOM_FORBIDDEN);
        message.setObj(uid);
        message.setObj1(String.valueOf(originTime));
        message.setObj2(opType);
        // flag is 1 for a timed action and 2 otherwise.
        message.setFlag(isTime ? 1 : 2);
        sendCustomMessage(message);
    }

    /**
     * 发送房间信息修改提醒
     *
     * @param roomId
     */
    public void sendRoomInfoUpdateMsg(String roomId) {
        CustomMessage message = new CustomMessage(CustomMessage.ROOM_UPDATE);
        message.setObj(roomId);
        sendCustomMessage(message);
    }

    /**
     * 审核不通过重新命名，通知房主
     */
    public void sendNamingApplyEvent() {
        sendCustomMessage(new CustomMessage(CustomMessage.NAMING_APPLY));
    }

    /**
     * 小窗修改房间信息
     *
     * @param json
     */
    public void updateRoomInfoInBackGround(String json) {
        // Empty JSON or no cached room means nothing to update. EMPTY_ROOM is not null, so after
        // setInRoom(false) the update lands on the shared placeholder.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (roomInfo == null) {
            return;
        }
        UpdateRoomBean updateRoomBean = JsonUtil.fromJson(json, UpdateRoomBean.class);
        // Copies exactly four fields; other room fields stay as they were.
        roomInfo.setRoomLogo(updateRoomBean.getCover());
        roomInfo.setGameName(updateRoomBean.getGameName());
        roomInfo.setRoomName(updateRoomBean.getRoomName());
        roomInfo.setProductCode(updateRoomBean.getProduceCode());
    }

    /**
     * 发送关注消息
     *
     * @param rid
     * @param rnum
     */
    public void sendFollowMsg(String rid, String rnum, String rname, String uid, boolean isSuperMgr) {
        CustomMessage message = new CustomMessage(CustomMessage.FOLLOW);
        // obj joins room id and uid with a comma, for example "12,345". isGameShowMsg later
        // searches this text for the local uid.
        message.setObj(rid + "," + uid);
        message.setFlag(isSuperMgr ? 1 : 0);
        message.setObj1(rnum);
        message.setObj2(rname);
        sendCustomMessage(message);
    }

    public void sendFollowMsg(String rid, String rnum, String rname, String uid) {
        // Sends the follow message with the super-manager flag set to 0.
        sendFollowMsg(rid, rnum, rname, uid, false);
    }

    /**
     * 发送欢迎消息
     *
     * @param uid 用户Id
     */
    public void sendWelcomeMsg(String uid, String roomName) {
        CustomMessage message = new CustomMessage(CustomMessage.WELCOME);
        message.setObj(uid);
        message.setObj1(roomName);
        sendCustomMessage(message);
        // The report runs only when a room record is cached, after the send has been issued.
        if (roomInfo != null) {
            OnLayUtils.onLayTabRoomDetail(roomInfo.getProductCode(), roomId, 23, roomType);
        }
    }

    /**
     * 发送礼物个数消息
     *
     * @param count     礼物个数
     */
    public void sendGiftCountMsg(String giftId, String giftName, String userId, String userAvatar, String userName, int count, boolean isExpensive) {
        // Builds the animation record once and uses it both for the local animation and as the
        // JSON payload.
        GiftAnimModel liveObj = new GiftAnimModel(giftId, giftName, userId, userAvatar, userName, count, isExpensive);
        addGift(giftId, liveObj);
        LogUtil.d1(TAG, "连续礼物个数 = %d,礼物贵不贵 = %b", liveObj.getCount(), isExpensive);
        // Stamps the sender's current group level onto the record before it is queued and
        // serialized, so both carry it.
        liveObj.getUser().setLevel(mGroupLevel);
        // The animation is queued locally at once, before and whatever the outcome of the IM send.
        GiftAnimManager.INSTANCE().enqueue(liveObj);
        CustomMessage message = new CustomMessage(CustomMessage.GIFT_COUNT);
        message.setObj(JsonUtil.toJson(liveObj));
        sendCustomMessage(message);
    }

    /**
     * 发送加入游戏消息
     */
    public void sendJoinGameMdg() {
        // Sends only when the helper's measure between now and the last send exceeds 30. Calls
        // inside that window are dropped, not queued, and the timestamp moves only on a send.
        if (TimeUtils.getTimeToTime2ForSecond(System.currentTimeMillis(), lastJoinGameTime) > 30) {
            sendCustomMessage(new CustomMessage(CustomMessage.JOIN_GAME));
            lastJoinGameTime = System.currentTimeMillis();
        }
    }

    /**
     * 申请开通粉丝团成功，广播消息
     */
    public void sendOpenFanGroupMsg(int mFanId) {
        CustomMessage message = new CustomMessage(CustomMessage.OPEN_FAN_GROUP);
        message.setObj(String.valueOf(mFanId));
        sendCustomMessage(message);
    }

    /**
     * 发送红包广播 当前是是新增红包
     */
    public void sendEnvelopeMsg(boolean isPositiveAmount) {
        CustomMessage message = new CustomMessage(CustomMessage.ENVELOPE);
        // flag 1 for a positive amount, 0 otherwise.
        message.setFlag(isPositiveAmount ? 1 : 0);
        sendCustomMessage(message);
    }

    /**
     * 发送红包已抢完广播
     */
    public void sendEnvelopeEmpty() {
        sendCustomMessage(new CustomMessage(CustomMessage.ENVELOPE_FINISH));
    }

    /**
     * 发送房间公告更新消息
     *
     * @param openRoomId
     * @param notice     房间公告
     */
    public void sendRoomNoticeUpdateMsg(String openRoomId, String notice) {
        // Skips a missing room id, the id "0", or an empty notice, so no blank notice is
        // broadcast.
        if (TextUtils.isEmpty(openRoomId) || TextUtils.equals("0", openRoomId)) {
            return;
        }
        if (TextUtils.isEmpty(notice)) {
            return;
        }
        // addMessage reads this back with obj as the room id and obj1 as the notice when such a
        // message is sent or cached.
        CustomMessage message = new CustomMessage(CustomMessage.ROOM_NOTICE, openRoomId, String.valueOf(notice));
        Message message2 = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message);
        sendMessageInner(message2);
    }

    /**
     * 上麦消息
     *
     * @param uid       直接使用OpenId
     * @param seatIndex 麦位ID
     * @param stat      麦位状态
     */
    public void sendUpMicMsg(String uid, int seatIndex, String stat) {
        CustomMessage message = new CustomMessage(CustomMessage.INVITE_MIC, uid, String.valueOf(seatIndex));
        //需要传递麦位状态
        message.setObj2(stat);
        Message message2 = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message);
        sendMessageInner(message2);
    }

    /**
     * 进入房间消息
     */
    public void sendJoinRoomMsg(String openId, String nickname, int level) {
        // Uses the raw type 1001 instead of a named constant. obj, obj1 and obj2 hold open id,
        // nickname and level as text.
        CustomMessage message = new CustomMessage(1001);
        message.setObj(openId);
        message.setObj1(nickname);
        message.setObj2(String.valueOf(level));
        Message message2 = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message);
        sendMessageInner(message2);
    }

    /**
     * 用户进入房间系统消息
     */
    public void sendChatRoomMemberEnter(boolean isSuperMgr) {
        // When the join came from the floating window, this one announcement is suppressed and the
        // flag is cleared, so the next call sends normally.
        if (isFloatJoinRoom) {
            isFloatJoinRoom = false;
            return;
        }
        CustomMessage message = new CustomMessage(CustomMessage.MEMBER_ENTER_ROOM);
        //保存房管身份 号 1 房管
        message.setFlag(isSuperMgr ? 1 : 0);
        Message message2 = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message);
        sendMessageInner(message2);
    }

    /**
     * 送礼消息
     *
     * @param batch      是否轮播 1:轮播大 0：轮播小
     * @param isfull     是否满员
     * @param frequency  频次
     * @param users      多击用户
     * @param isHitMsg   是否为多击状态
     * @param owerId     多击发起者ID
     * @param hitImgUrl  击图url
     * @param giftIcon   礼物icon
     * @param giftName   礼物姓名
     * @param giftId     礼物id
     * @param status     公告状态
     * @param giftFlag   是否全端推送 1 推 0不推
     * @param hitGiftNum 礼物个数
     * @param reveiveUid 接收人id
     */
    public void sendGiftMsg(String giftId, String giftName, String giftIcon, boolean batch, boolean status,
                            boolean isfull, boolean giftFlag, int hitGiftNum, String reveiveUid,
                            String hitImgUrl, int frequency, List<String> users, String owerId,
                            boolean isHitMsg) {
        // Only gift id, name and icon ride in the content. The other arguments go into the extra
        // built by the gift overload of sendMessageInner.
        CustomMessage message = new CustomMessage(CustomMessage.GIFT);
        message.setObj(giftId);
        message.setObj1(giftName);
        message.setObj2(giftIcon);
        //是否轮播
        message.setFlag(batch ? 1 : 0);
        Message message2 = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message);
        //封装礼物扩展
        sendMessageInner(message2, status ? 1 : 0, isfull, giftFlag,
                hitGiftNum, reveiveUid, hitImgUrl, frequency, users, owerId, isHitMsg);
    }

    public void sendGiftMsg(String giftId, String giftName, String giftIcon, boolean batch, boolean status,
                            boolean isfull, boolean giftFlag, int hitGiftNum, String reveiveUid) {
        // Short form: the same content, with the multi-hit fields filled with empty strings, 0,
        // null and false.
        CustomMessage message = new CustomMessage(CustomMessage.GIFT);
        message.setObj(giftId);
        message.setObj1(giftName);
        message.setObj2(giftIcon);
        //是否轮播
        message.setFlag(batch ? 1 : 0);
        Message message2 = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message);
        //封装礼物扩展
        sendMessageInner(message2, status ? 1 : 0, isfull, giftFlag,
                hitGiftNum, reveiveUid, "", 0, null, "", false);
    }

    /**
     * 发送礼物颜值消息
     *
     * @param giftId
     * @param giftName
     * @param gfitIcon
     */
    public void sendNewGiftMsg(String giftId, String giftName, String gfitIcon, boolean flag) {
        CustomMessage message = new CustomMessage(CustomMessage.GIFT_NEW);
        message.setObj(giftId);
        message.setObj1(giftName);
        message.setObj2(gfitIcon);
        // flag mirrors the boolean as 1 or 0.
        message.setFlag(flag ? 1 : 0);
        Message message2 = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message);
        sendMessageInner(message2);
    }

    /**
     * 发送在线用户消息
     */
    @Deprecated
    public void sendOnlineInfo(List<UserBean> users, int online) {
        CustomMessage message = new CustomMessage(CustomMessage.ONLINE_INFO);
        // The TypeToken keeps the List<UserBean> element type for Gson when serializing the
        // generic list.
        message.setObj(JsonUtil.toJson(users, new TypeToken<List<UserBean>>() {
        }.getType()));
        // The online count travels in flag.
        message.setFlag(online);
        Message message2 = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message);
        sendMessageInner(message2);
    }

    /**
     * 发送筛选在线用户消息
     *
     * @param type
     */
    public void sendSifterMsg(int type) {
        CustomMessage message = new CustomMessage(CustomMessage.SIFTER_MSG);
        // The filter type goes in flag. addMessage caches these messages and getHistoryRoomMsg
        // keeps them.
        message.setFlag(type);
        Message message2 = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message);
        sendMessageInner(message2);
    }

    /**
     * 发送中继状态改变消息
     */
    public void sendRelayChange(boolean flag) {
        CustomMessage message = new CustomMessage(CustomMessage.RELAY_NOTIFY);
        // obj carries whatever connection info SocialBridge returns at send time.
        message.setObj(SocialBridge.getInstance().getConnectInfo());
        message.setFlag(flag ? 1 : 0);
        Message message2 = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message);
        sendMessageInner(message2);
    }

    /**
     * @param type 1 申请推流 2 取消申请
     */
    public void sendRelayApply(int type) {
        CustomMessage message2 = new CustomMessage(CustomMessage.RELAY_APPLY);
        // flag 1 applies, 2 cancels, as the doc comment states.
        message2.setFlag(type);
        Message message = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message2);
        sendMessageInner(message);
    }

    /**
     * 发送中继响应
     *
     * @param position  中继mcu位置
     * @param direction 中继方向 1:上  0:下
     * @param uid       中继人id
     */
    @Deprecated
    public void sendRelayResponse(int position, int direction, String uid) {
        // Shares the RELAY_APPLY type with sendRelayApply; receivers have to tell them apart by
        // the filled fields.
        CustomMessage message2 = new CustomMessage(CustomMessage.RELAY_APPLY);
        message2.setObj(String.valueOf(position));
        message2.setObj1(uid);
        message2.setFlag(direction);
        Message message = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message2);
        sendMessageInner(message);
    }

    public void sendRelayResponse(int position, int direction, String uid, int failReason, int errorId) {
        CustomMessage message2 = new CustomMessage(CustomMessage.RELAY_APPLY);
        message2.setObj(String.valueOf(position));
        message2.setObj1(uid);
        // Failure reason and error id are joined with a comma in obj2, for example 3 and 7 become
        // "3,7".
        message2.setObj2(failReason + "," + errorId);
        message2.setFlag(direction);
        Message message = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message2);
        sendMessageInner(message);
    }

    /**
     * 发送房间当前客户端类型
     */
    public void sendClientInfo(int type) {
        CustomMessage message2 = new CustomMessage(CustomMessage.RELAY_CLIENT_INFO);
        // The client type goes as its decimal string in obj.
        message2.setObj(String.valueOf(type));
        Message message = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message2);
        sendMessageInner(message);
    }

    /**
     * 麦位状态更新广播
     */
    public void sendRelayStatusMsg(List<RelayBean> relays) {
        CustomMessage message = new CustomMessage(CustomMessage.RELAY_APPLY_STATE);
        // The whole relay list is serialized as JSON into obj.
        message.setObj(JsonUtil.toJson(relays));
        Message messag2 = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message);
        sendMessageInner(messag2);
    }

    /**
     * 观众消息通知房主，机位已释放
     */
    public void notifyOwnerMachineRelease() {
        CustomMessage message = new CustomMessage(CustomMessage.RELAY_SERVER_LOGOUT);
        Message message2 = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message);
        sendMessageInner(message2);
    }

    /**
     * 申请管理员状态与审核
     *
     * @param authId 申请人Id
     * @param name   申请人昵称
     * @param roomId 申请房间Id
     * @param check  审核状态 1:审核 0:申请
     */
    public void sendCheckManager(String authId, String name, String roomId, int check) {
        CustomMessage message = new CustomMessage(CustomMessage.CHECK_MANAGER);
        message.setObj(authId);
        message.setObj1(name);
        message.setObj2(roomId);
        // flag 1 means review, 0 means application.
        message.setFlag(check);
        sendCustomMessage(message);
    }

    /**
     * 通知更新麦位水晶数
     */
    public void updateSeatCrystal() {
        sendCustomMessage(new CustomMessage(CustomMessage.ROOM_SEAT_CRYSTAL));
    }

    /**
     * 发送惩罚广播消息
     */
    public void sendPunish() {
        CustomMessage customMessage = new CustomMessage(CustomMessage.ROOM_PK_STATE);
        // Fixed JSON payload whose type field is 3, sent as a ROOM_PK_STATE message.
        customMessage.setObj("{\"type\":3,\"message\":\"进入“惩罚阶段”！\"}");
        sendCustomMessage(customMessage);
    }

    /**
     * 发送剃头消息
     *
     * @param openId 剃头人Id
     * @param flag   剃头状态
     */
    public void sendShaveMsg(String openId, int flag) {
        CustomMessage customMessage = new CustomMessage(CustomMessage.PLUS_SHAVE);
        customMessage.setObj(openId);
        // flag carries the shave state unchanged.
        customMessage.setFlag(flag);
        sendCustomMessage(customMessage);
    }

    /**
     * 发送游戏中断通知
     */
    public void sendGameTerminateMsg() {
        CustomMessage customMessage = new CustomMessage(CustomMessage.GAME_SERVICE_TERMINATE);
        sendCustomMessage(customMessage);
    }

    /**
     * 发送抢麦消息
     */
    public void sendApplySeat(int num) {
        CustomMessage customMessage = new CustomMessage(CustomMessage.APPLY_SEAT);
        // The model describes the local user from App, plus the seat index and a label such as
        // "3号麦" for seat 3.
        ApplySeatModel applySeatModel = new ApplySeatModel();
        applySeatModel.setRealName(App.getRealName());
        applySeatModel.setAvatar(App.getUserIcon());
        applySeatModel.setUser_id(App.getUid());
        applySeatModel.setSeatId(num + "号麦");
        applySeatModel.setSeatIndex(num);
        customMessage.setObj(JsonUtil.toJson(applySeatModel));
        sendCustomMessage(customMessage);
    }

    /**
     * 发送消息
     */
    public void sendMessageInner(final Message message) {
        // Without a uid and a user name the message is dropped silently: no callback runs, so
        // MessageStatus listeners hear nothing.
        if (TextUtils.isEmpty(Utils.getSageCurrentUid()) || TextUtils.isEmpty(Utils.getSafeCurrentUserName())) {
            //用户Id和用户名为必填参数
            return;
        }
        // The portrait argument is null; the avatar travels in the extra JSON instead.
        UserInfo userInfo = new UserInfo(Utils.getSageCurrentUid(), Utils.getSafeCurrentUserName(), null);
        UserBean userBean = App.getUserBean();
        // The extra is attached only when a UserBean is loaded. Otherwise the message goes out
        // with just id and name.
        if (userBean != null) {
            ImExtraModel imExtraModel = new ImExtraModel(userBean.getAvatar(), mGroupLevel);
            imExtraModel.setAdmin(mAdminStatus);
            imExtraModel.setBubble(isBubble);
            imExtraModel.setStrBubble(strBubble);
            imExtraModel.setBgColor(bgColor);
            imExtraModel.setSkColor(skColor);
            imExtraModel.setRichLevel(App.richLevel);
            imExtraModel.setNamePlate(App.namePlateUrl);
            imExtraModel.setSuperManager(SocialBridge.getInstance().isSuperManager());
            userInfo.setExtra(JsonUtil.toJson(imExtraModel));
        }
        // Overwrites any UserInfo the content already had.
        message.getContent().setUserInfo(userInfo);
        checkRoomId(message);
        // Sends with fixed push-content and push-data strings.
        RongIMClient.getInstance().sendMessage(message, "测试消息", "测试附加消息",
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        LogUtil.e("消息已存库:" + new String(message.getContent().encode()));
                    }

                    @Override
                    public void onSuccess(Message message) {
                        LogUtil.e("消息已发送" + new String(message.getContent().encode()));
                        // Only sent messages are cached, and addMessage then applies its own type
                        // filter.
                        addMessage(message);
                        dispatchMessageStatus(true, message);
                        // Only this overload forwards its own successful sends to the game overlay
                        // and local broadcast.
                        filterGameMessage(message);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        LogUtil.e("消息报错" + errorCode.getMessage() + ",ErrorCode:" + errorCode.getValue());
                        dispatchMessageStatus(false, message);
                        TrackUtil.getInstance().writeContent("im send error = " + errorCode.getValue());
                        // Only NOT_IN_CHATROOM triggers a rejoin, and reconnect itself checks
                        // mRetryEnable and roomId.
                        if (errorCode == RongIMClient.ErrorCode.NOT_IN_CHATROOM) {
                            //加入房间重试
                            LogUtil.d1(TAG, "23406 重连--");
                            reconnect();
                        }
                    }
                });
    }

    public void sendMessageInner(final Message message, final int status, boolean isfull, boolean giftFlag,
                                 int hitGiftNum, String reveiveUid, String hitImgUrl, int frequency,
                                 List<String> users, String owerId, boolean isHitMsg) {
        // Same uid and name precondition as the plain overload; without them nothing is sent and
        // no listener is called.
        if (TextUtils.isEmpty(Utils.getSageCurrentUid()) || TextUtils.isEmpty(Utils.getSafeCurrentUserName())) {
            //用户Id和用户名为必填参数
            return;
        }
        UserInfo userInfo = new UserInfo(Utils.getSageCurrentUid(), Utils.getSafeCurrentUserName(), null);
        UserBean userBean = App.getUserBean();
        if (userBean != null) {
            // Unlike the plain overload, this extra omits the bubble and color fields.
            ImExtraModel imExtraModel = new ImExtraModel(userBean.getAvatar(), mGroupLevel);
            //礼物广播状态
            imExtraModel.setStatus(status);
            //设置推演数量
            imExtraModel.setCount(hitGiftNum);
            //设置满员状态
            if (isfull) {
                // The full field is set only when isfull is true, otherwise it keeps the model's
                // default.
                imExtraModel.setFull(1);
            }
            //1 房管 0 普通
            imExtraModel.setSuperManager(SocialBridge.getInstance().isSuperManager());
            //设置全端推送 1生效
            imExtraModel.setGiftFlag(giftFlag ? 1 : 0);
            //房管状态
            imExtraModel.setAdmin(mAdminStatus);
            //个人头衔
            imExtraModel.setRichLevel(App.richLevel);
            imExtraModel.setNamePlate(App.namePlateUrl);
            // reveiveUid is stored through setGiftName.
            imExtraModel.setGiftName(reveiveUid);
            //设置撞击状态
            imExtraModel.setHitMsg(isHitMsg);
            //构造DoubleModel，包含在IMExtra中
            DoubleHitModel doubleHitModel = new DoubleHitModel();
            //设置图片
            doubleHitModel.setImgUrl(hitImgUrl);
            //设置频次
            doubleHitModel.setFrequency(frequency);
            //设置多击人员
            doubleHitModel.setUsers(users);
            //发起者员
            doubleHitModel.setOwnId(owerId);
            // Multi-hit image, frequency, users and initiator are nested as one object inside the
            // extra.
            imExtraModel.setHits(doubleHitModel);
            userInfo.setExtra(JsonUtil.toJson(imExtraModel));
        }
        message.getContent().setUserInfo(userInfo);
        checkRoomId(message);
        // Logs the whole message as JSON before sending.
        Logger.d("---->聊天时消息:" + JsonUtil.toJson(message));
        RongIMClient.getInstance().sendMessage(message, "测试消息", "测试附加消息",
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        LogUtil.e("消息已存库:" + new String(message.getContent().encode()));
                    }

                    @Override
                    public void onSuccess(Message message) {
                        LogUtil.e("消息已发送" + new String(message.getContent().encode()));
                        addMessage(message);
                        // This overload has no game forwarding and no rejoin on error, unlike the
                        // plain one.
                        dispatchMessageStatus(true, message);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        LogUtil.e("消息报错" + errorCode.getMessage() + ",ErrorCode:" + errorCode.getValue());
                        dispatchMessageStatus(false, message);
                        TrackUtil.getInstance().writeContent("im send error = " + errorCode.getValue());
                    }
                });
    }

    /**
     * 添加消息到缓存列表中
     *
     * @param message
     */
    public void addMessage(Message message) {
        // Nothing is cached while no room is held (roomId 0) or when the content has no UserInfo.
        if (message == null || roomId == 0 || roomMsg == null) {
            return;
        }
        MessageContent content = message.getContent();
        UserInfo userInfo = content.getUserInfo();
        String senderId = message.getSenderUserId();
        if (userInfo == null) {
            return;
        }
        boolean needFilter = true;
        // needFilter stays true for TextMessage and other non-custom content. Because the filter
        // below applies only to CustomMessage, those are cached.
        if (content instanceof CustomMessage) {
            int type = ((CustomMessage) content).getType();
            // Custom messages of these five types, or any custom message whose sender id is
            // "system", skip the filter and are cached.
            if (type == CustomMessage.SIFTER_MSG || type == CustomMessage.GIFT
                    || type == CustomMessage.ENVELOPE
                    || type == CustomMessage.OPEN_FAN_GROUP
                    || type == CustomMessage.FOLLOW
                    || TextUtils.equals(senderId, "system")) {
                needFilter = false;
            }
        }
        // Every other custom type is not cached. A ROOM_NOTICE for the current room only refreshes
        // the cached notice first.
        if (needFilter && content instanceof CustomMessage) {
            //房间公告更新
            if (((CustomMessage) content).getType() == CustomMessage.ROOM_NOTICE) {
                // This local roomId shadows the field, hence the explicit this.roomId below.
                String roomId = ((CustomMessage) content).getObj();
                String notice = ((CustomMessage) content).getObj1();
                // The notice's room id must match the held room's id as text, for example "12"
                // against 12.
                if (TextUtils.equals(roomId, String.valueOf(this.roomId))) {
                    if (!TextUtils.isEmpty(notice)) {
                        if (roomInfo != null) {
                            roomInfo.setNotice(notice);
                        }
                    }
                }
            }
            return;
        }
        synchronized (lock) {
            // At 50 entries the oldest is dropped before appending, so the list never grows past
            // 50.
            if (roomMsg.size() == 50) {
                roomMsg.removeFirst();
            }
            roomMsg.add(message);
        }
    }

    public LinkedList<Message> getRoomMsg(){
        // Returns the live list, not a copy. Code that changes it bypasses both the lock and the
        // 50-entry cap.
        return roomMsg;
    }

    /**
     * 获取房间历史消息
     * 只保留文本、系统、礼物和筛选消息
     *
     * @return
     */
    public List<Message> getHistoryRoomMsg() {
        // An empty cache yields null rather than an empty list, so callers must check for null.
        if (roomMsg == null || roomMsg.isEmpty()) {
            return null;
        }
        synchronized (lock) {
            // Builds a fresh list under the lock, so the caller may change it without touching the
            // cache.
            List<Message> temp = new ArrayList<>();
            for (Message entity : roomMsg) {
                boolean keep = false;
                MessageContent content = entity.getContent();
                String senderId = entity.getSenderUserId();
                // A "system" sender keeps any content type.
                if (TextUtils.equals(senderId, "system")) {
                    keep = true;
                }
                if (content instanceof CustomMessage) {
                    int type = ((CustomMessage) content).getType();
                    // Custom messages are kept only for GIFT, GIFT_NEW and SIFTER_MSG, or when
                    // sent by "system".
                    keep = keep || (type == CustomMessage.GIFT
                            || type == CustomMessage.GIFT_NEW
                            || type == CustomMessage.SIFTER_MSG);
                }
                // Every TextMessage is kept.
                if (content instanceof TextMessage || keep) {
                    temp.add(entity);
                }
            }
            return temp;
        }
    }

    public void getRoomHistoryMessage(IRongCallback.IChatRoomHistoryMessageCallback callback) {}

    public interface MessageStatus {
        /**
         * status is true after a successful send and false after a send error, with the message
         * concerned.
         */
        void status(boolean status, Message message);
    }

    public void addMessageListener(MessageStatus messageStatus) {
        // The list is created on first registration. Duplicates are allowed, and each copy is
        // called.
        if(messageStatuses == null){
            messageStatuses = new ArrayList<>();
        }
        messageStatuses.add(messageStatus);
    }

    public void removeMessageListener(MessageStatus messageStatus) {
        if(messageStatuses == null){
            return;
        }
        // Removes one matching entry; other duplicates stay registered.
        messageStatuses.remove(messageStatus);
    }

    private void dispatchMessageStatus(boolean status, Message message) {
        if (messageStatuses == null) {
            return;
        }
        for (MessageStatus m : messageStatuses) {
            // Null entries are skipped rather than called.
            if (m == null) {
                continue;
            }
            m.status(status, message);
        }
    }

    public boolean ismEnterSameRoom() {
        return mEnterSameRoom;
    }

    public int getRoomId() {
        // While roomId is zeroed but roomInfo still cached, for example between quitRoom and its
        // callback, the cached record's id is returned.
        if (roomId == 0 && roomInfo != null) {
            return roomInfo.getRoomId();
        }
        return roomId;
    }

    public interface ExitRoomCallBack {
        /**
         * Called by quitRongRoom on quit success, on quit failure, and at once when no room is
         * held.
         */
        void onNext();
    }

    public int getAdminStatus() {
        return mAdminStatus;
    }

    public void setAdminStatus(int mAdminStatus) {
        this.mAdminStatus = mAdminStatus;
        LogUtil.d1("ligen", "设置管理员 = %d", mAdminStatus);
    }


    /**
     * 发送麦位更新消息
     */
    public void sendMicUpdateMsg(LinkedHashMap<String, SeatBean> seats) {
        CustomMessage message = new CustomMessage(CustomMessage.MIC_EVENT);
        // The seat map is serialized as JSON; LinkedHashMap keeps its insertion order.
        message.setObj(JsonUtil.toJson(seats));
        Message message2 = Message.obtain(roomId + "", Conversation.ConversationType.CHATROOM, message);
        sendMessageInner(message2);
    }

    /**
     * 过滤游戏的弹幕
     * @param message Message
     */
    private void filterGameMessage(Message message) {
        // Only chat-room messages aimed at the room getRoomId reports, and passing isGameShowMsg,
        // go to the game overlay.
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                && TextUtils.equals(message.getTargetId(), String.valueOf(ImKit.getInstance().getRoomId()))
                && isGameShowMsg(message)) {
            //过滤游戏的弹幕
            LiveAlertMessageDelegate.enqueue(message);
            //发送消息
            LocalBroadcastManager.getInstance(App.get()).sendBroadcast(getGameMsgIntent(message));
        }
    }

    /**
     * 可以上屏的消息
     * @param message Message
     * @return boolean
     */
    private boolean isGameShowMsg(Message message) {
        MessageContent messageContent = message.getContent();
        // Content without UserInfo never shows.
        UserInfo userInfo = messageContent.getUserInfo();
        if (userInfo == null) {
            return false;
        }
        String senderId = null;
        // A failure reading the user id only leaves senderId null, and text messages are then
        // rejected below.
        try {
            senderId = userInfo.getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (messageContent instanceof TextMessage) {
            // Text shows only when both sender id and sender name are non-empty.
            if (TextUtils.isEmpty(senderId)) {
                return false;
            }
            String senderName = userInfo.getName();
            if (TextUtils.isEmpty(senderName)) {
                return false;
            }
            return true;
        } else if (messageContent instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) messageContent;
            int type = customMessage.getType();
            switch (type) {
                // These six custom types always show.
                case CustomMessage.MEMBER_ENTER_ROOM:
                case CustomMessage.GIFT:
                case CustomMessage.OPEN_FAN_GROUP:
                case CustomMessage.GIFT_NEW:
                case CustomMessage.ENVELOPE:
                case CustomMessage.GAME_SERVICE_TERMINATE:
                    return true;
                    //关注主播上屏
                case CustomMessage.FOLLOW:
                    // contains searches the whole "rid,uid" text, so the local uid matches
                    // anywhere in it, room id included. An empty uid is then refused.
                    if (customMessage.getObj().contains(App.getUid())){
                        if (!TextUtils.isEmpty(App.getUid())){
                            return true;
                        }
                    }
                   return false;
                default:
                    return false;
            }
        }
        return false;
    }

    private Intent getGameMsgIntent(Message message) {
        Intent intent = new Intent();
        // Receivers registered for this action get the message serialized as JSON in the "data"
        // extra.
        intent.setAction("com.voice.model.game.message");
        intent.putExtra("data", JsonUtil.toJson(message));
        return intent;
    }

    /**
     * Off by default. setReconnectEnable turns it on and quitRoom turns it off.
     */
    private boolean mRetryEnable;

    public void setReconnectEnable(boolean enable) {
        mRetryEnable = enable;
    }

    /**
     * 不在聊天室时，允许重连则重新加入当前房间
     */
    private void reconnect() {
        // Tracks and logs every attempt, including those refused below.
        TrackUtil.getInstance().track("reconnect " + roomId + " mRetryEnable = " + mRetryEnable);
        LogUtil.d1("ImKit", "reconnect " + roomId + " mRetryEnable = " + mRetryEnable);
        if (!mRetryEnable) {
            return;
        }
        // The id is read once so the check and the join use the same value.
        int id = roomId;
        if (id == 0) {
            SocialBridge.getInstance().trackError("im重连 roomId = 0");
            return;
        }
        // Rejoins directly, without quitting first, reusing the id joinRoomInner kept after a
        // failure. The result is only tracked and logged.
        joinRoomInner(id, (isFail) -> {
            TrackUtil.getInstance().track("reconnect result " + isFail);
            LogUtil.d1(TAG, "reconnect result " + isFail);
        });
    }

    public int getTrackRoomSubType() {
        // Room type 2 maps to sub type 2 when room_sub_type is 2, else 1. Any other room type
        // gives 0. For example, type 2 with sub type 5 yields 1.
        int roomType = getRoomInfo().getRoomType();
        int subType = 0;
        if (roomType == 2) {
            subType = getRoomInfo().getRoom_sub_type() == 2 ? 2 : 1;
        }
        return subType;
    }

    private void checkRoomId(Message message) {}

    public int addGift(String key, GiftAnimModel animModel) {
        return 0;
    }
}
