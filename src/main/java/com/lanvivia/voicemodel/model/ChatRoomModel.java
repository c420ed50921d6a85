/*
 * Represents one chat-room message as a row for a multi-type list adapter, which reads the row's
 * view type from `getItemType`. Each constructor fills only the fields one kind of message needs.
 * Every other field keeps its Java default, or the default given at its declaration. The nested
 * static classes are flat, per-kind payload holders; each one's constructor copies every argument
 * into its own fields. An optional Rong IM `Message` can be attached through `setMessage`.
 */
package com.lanvivia.voicemodel.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.widget.atEt.Person;

import io.rong.imlib.model.Message;

import java.util.Map;

/**
 * `getItemType` returns the `type` field, so the value passed as `type` decides which row layout
 * the adapter uses for this instance.
 */
public class ChatRoomModel implements MultiItemEntity {
    public static final int IM_GROUP_TAG = 8195;

    private String uid;
    private String userName;
    private String avatar;
    private String userType;
    private String time;
    private String content;
    private String img;
    private String background;
    private String block_str;
    private String gameName;//当前游戏
    private String roomId;
    private String gameId;
    private String gameIcon;
    /**
     * Every constructor takes this as its last argument, and both `getType` and `getItemType`
     * return it unchanged.
     */
    private int type;//标识哪个消息
    private String notice;//通知
    private int vip;//用户等级
    private int sharedRoomId;//关注房间id
    private String sharedName;//关注房间名
    private String sharedContent;//关注内容
    private String withdrawMag;//撤回消息
    private int withdrawType;

    /**
     * The outer class has no constructor that sets this; only `setAdmin` changes it.
     */
    private boolean isAdmin = false;
    private boolean isAtType = false;//是否是at消息，默认false
    /**
     * Starts true for every instance built here, so a plain text or notice message still reports
     * `isGift() == true` until `setGift(false)` is called.
     */
    private boolean isGift = true;//是否是礼物类型
    /**
     * Like `isGift`, this defaults to true for every constructor and is cleared only through
     * `setOfficial`.
     */
    private boolean isOfficial = true;//是否是官方表情
    private String emoId;
    private String sign;

    /**
     * Starts false and is changed only by `setSendFail`.
     */
    private boolean sendFail = false;//是否发送失败

    private int noTalkTime;//禁言时长
    /**
     * No constructor sets this map of `Person` entries keyed by string, so it is null until
     * `setUserList` is called.
     */
    private Map<String, Person> userList;
    private String textAtMsg;//@消息


    /**
     * 引用相关属性
     */
    private int typeReply;
    private String contentReply;
    private String replyName;
    private String replyTime;
    private String replyUid;

    /**
     * Stays null unless `setMessage` is called, so callers of `getMessage` must handle null.
     */
    private Message mMessage;

    private String headWear;//头像挂件

    public int getSharedRoomId() {
        return sharedRoomId;
    }

    public void setSharedRoomId(int sharedRoomId) {
        this.sharedRoomId = sharedRoomId;
    }

    /**
     * Leaves every field at its default, including `type` 0, for instances built entirely through
     * setters.
     */
    public ChatRoomModel() {
    }

    /**
     * Sets only `block_str`, `roomId` and `type`; uid, name, time and content stay null.
     */
    public ChatRoomModel(String block_str, String roomId, int type) {
        this.block_str = block_str;
        this.roomId = roomId;
        this.type = type;
    }

    /**
     * Builds a mute entry: `noTalkTime` is stored as given, with no unit conversion or range
     * check.
     */
    public ChatRoomModel(String uid, String userName, int noTalkTime, String time, String roomId, int type) {
        this.uid = uid;
        this.userName = userName;
        this.noTalkTime = noTalkTime;
        this.time = time;
        this.roomId = roomId;
        this.type = type;
    }

    /**
     * Notice entries carry no uid, name or avatar, so row code for this type must not rely on
     * them.
     */
    public ChatRoomModel(String notice, String time, String roomId, int type) {
        this.notice = notice;
        this.time = time;
        this.roomId = roomId;
        this.type = type;
    }

    /**
     * `sharedRoomId` is passed just before `roomId`, but the two have different types (int and
     * String), so swapping them fails to compile instead of going wrong silently.
     */
    public ChatRoomModel(String uid, String userName, int vip, String avatar, String time, String sharedName, String sharedContent, String gameIcon, int sharedRoomId, String roomId, int type) {
        this.uid = uid;
        this.userName = userName;
        this.vip = vip;
        this.avatar = avatar;
        this.time = time;
        this.sharedName = sharedName;
        this.sharedContent = sharedContent;
        this.gameIcon = gameIcon;
        this.roomId = roomId;
        this.sharedRoomId = sharedRoomId;
        this.type = type;
    }

    /**
     * Differs from the next overload only by the extra `content` String before `type`. Passing
     * eight or nine arguments therefore selects between them, and misplacing a String argument
     * still compiles.
     */
    public ChatRoomModel(String uid, String userName, int vip, String avatar, String time, String img, String roomId, String content,int type) {
        this.uid = uid;
        this.userName = userName;
        this.vip = vip;
        this.avatar = avatar;
        this.time = time;
        this.img = img;
        this.roomId = roomId;
        this.content = content;
        this.type = type;
    }

    /**
     * Image message without text; `content` stays null.
     */
    public ChatRoomModel(String uid, String userName, int vip, String avatar, String time, String img, String roomId, int type) {
        this.uid = uid;
        this.userName = userName;
        this.vip = vip;
        this.avatar = avatar;
        this.time = time;
        this.img = img;
        this.roomId = roomId;
        this.type = type;
    }

    /**
     * Ignores any caller time and stamps the instance with `TimeUtils.getNowTime()` when it is
     * built. Here `content` comes before `avatar`, unlike other overloads, and both are Strings,
     * so swapping them compiles without error.
     */
    public ChatRoomModel(String uid, String userName, int vip, String content, String avatar,  String roomId, int type) {
        this.uid = uid;
        this.userName = userName;
        this.vip = vip;
        this.content = content;
        this.avatar = avatar;
        this.time = TimeUtils.getNowTime();
        this.roomId = roomId;
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }


    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSharedName() {
        return sharedName;
    }

    public void setSharedName(String sharedName) {
        this.sharedName = sharedName;
    }

    public String getSharedContent() {
        return sharedContent;
    }

    public void setSharedContent(String sharedContent) {
        this.sharedContent = sharedContent;
    }


    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the same value as `getType`, so calling `setType` changes the view type the adapter
     * reads for this row.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getNoTalkTime() {
        return noTalkTime;
    }

    public void setNoTalkTime(int noTalkTime) {
        this.noTalkTime = noTalkTime;
    }

    public Map<String, Person> getUserList() {
        return userList;
    }

    public void setUserList(Map<String, Person> userList) {
        this.userList = userList;
    }

    public boolean isAtType() {
        return isAtType;
    }

    public void setAtType(boolean atType) {
        isAtType = atType;
    }

    public String getTextAtMsg() {
        return textAtMsg;
    }

    public void setTextAtMsg(String textAtMsg) {
        this.textAtMsg = textAtMsg;
    }

    public String getWithdrawMag() {
        return withdrawMag;
    }

    public void setWithdrawMag(String withdrawMag) {
        this.withdrawMag = withdrawMag;
    }

    public int getWithdrawType() {
        return withdrawType;
    }

    public void setWithdrawType(int withdrawType) {
        this.withdrawType = withdrawType;
    }

    /**
     * Payload for an @-mention message. Its constructor always assigns `isAtType` from the
     * argument, so the field's default false never survives construction.
     */
    public static class AtImModel {
        public String uid;
        public String userName;
        private String avatar;
        public Map<String, Person> userList;
        public boolean isAtType = false;//是否是at消息，默认false
        public String textAtMsg;
        public String content;
        public String time;
        private String roomId;
        public int type;
        private int vip;//用户等级

        public AtImModel(String uid, String userName, String avatar, Map<String, Person> userList, String textAtMsg,
                  boolean isAtType, int vip, String content, String time, String roomId, int type) {
            this.uid = uid;
            this.userName = userName;
            this.avatar = avatar;
            this.userList = userList;
            this.isAtType = isAtType;
            this.textAtMsg = textAtMsg;
            this.vip = vip;
            this.content = content;
            this.time = time;
            this.roomId = roomId;
            this.type = type;
        }

    }

    /**
     * Payload for a withdrawn message. The constructor takes `userName` before `uid`, the reverse
     * of the other classes, and both are Strings, so a swapped call compiles silently.
     */
    public static class withdrawImModel {
        private String uid;
        private String userName;
        private int type;
        private String time;
        private String withdrawMag;
        private int withdrawType;
        private boolean isAdmin = false;
        public withdrawImModel(String userName, String uid, String withdrawMag, String time, int type,
                        int withdrawType, boolean isAdmin
        ) {
            this.uid = uid;
            this.userName = userName;
            this.type = type;
            this.time = time;
            this.withdrawMag = withdrawMag;
            this.withdrawType = withdrawType;
            this.isAdmin = isAdmin;
        }

    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public boolean isGift() {
        return isGift;
    }

    public void setGift(boolean gift) {
        isGift = gift;
    }

    public boolean isOfficial() {
        return isOfficial;
    }

    public void setOfficial(boolean official) {
        isOfficial = official;
    }

    public String getEmoId() {
        return emoId;
    }

    public void setEmoId(String emoId) {
        this.emoId = emoId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Payload for an image-emoticon message. Its constructor places the flags and `emoId`/`sign`
     * before `vip`, so its argument order matches neither the outer constructors nor the other
     * payloads.
     */
    public static class ImgEmoticonModel {
        public String uid;
        public String userName;
        public String avatar;
        public String time;
        public String img;
        private String roomId;
        public int type;
        private int vip;
        private String content;
        public boolean isGift = true;//是否是礼物类型
        private String emoId;
        private String sign;
        private boolean isOfficial;

        public ImgEmoticonModel(String uid, String userName,boolean isGift,String emoId,String sign,boolean isOfficial,
                         int vip, String avatar, String time, String img, String roomId, String content, int type) {
            this.uid = uid;
            this.userName = userName;
            this.vip = vip;
            this.avatar = avatar;
            this.time = time;
            this.img = img;
            this.roomId = roomId;
            this.type = type;
            this.content = content;
            this.isGift = isGift;
            this.emoId = emoId;
            this.sign = sign;
            this.isOfficial = isOfficial;
        }

    }

    /**
     * Holds the same eight values, in the same argument order, as the outer eight-argument image
     * constructor.
     */
    public static class ImgImModel {
        public String uid;
        public String userName;
        public String avatar;
        public String time;
        public String img;
        private String roomId;
        public int type;
        private int vip;

        public ImgImModel(String uid, String userName, int vip, String avatar, String time, String img, String roomId, int type) {
            this.uid = uid;
            this.userName = userName;
            this.vip = vip;
            this.avatar = avatar;
            this.time = time;
            this.img = img;
            this.roomId = roomId;
            this.type = type;
        }
    }

    /**
     * Unlike the outer share constructor, this takes `time` before `avatar`, both Strings, and
     * adds `userType` just before `type`.
     */
    public static class SharedImModel {
        public String uid;
        public String userName;
        public String avatar;
        public String time;
        public String sharedName;
        public String sharedContent;
        private String userType;
        public String gameIcon;
        public String roomId;
        public int type;
        private int vip;//用户等级
        private int sharedRoomId;//关注房间id

        public SharedImModel(String uid, String userName, int vip, String time, String avatar, String sharedName, String sharedContent,
                      String gameIcon, int sharedRoomId, String roomId, String userType, int type) {
            this.uid = uid;
            this.userName = userName;
            this.vip = vip;
            this.time = time;
            this.avatar = avatar;
            this.sharedName = sharedName;
            this.sharedContent = sharedContent;
            this.gameIcon = gameIcon;
            this.roomId = roomId;
            this.sharedRoomId = sharedRoomId;
            this.userType = userType;
            this.type = type;
        }
    }

    /**
     * Same fields as the outer text constructor, but `time` is supplied by the caller instead of
     * being stamped at construction.
     */
    public static class NormalImModel {
        public String uid;
        public String userName;
        public String avatar;
        public String time;
        public String content;
        private String roomId;
        public int type;
        private int vip;

        public NormalImModel(String uid, String userName, int vip, String content, String avatar, String time, String roomId, int type) {
            this.uid = uid;
            this.userName = userName;
            this.vip = vip;
            this.content = content;
            this.avatar = avatar;
            this.time = time;
            this.roomId = roomId;
            this.type = type;
        }
    }

    /**
     * Mirrors the outer notice constructor field for field.
     */
    public static class NoticeImModel {
        public String notice;
        public String time;
        private String roomId;
        public int type;

        public NoticeImModel(String notice, String time, String roomId, int type) {
            this.notice = notice;
            this.time = time;
            this.roomId = roomId;
            this.type = type;
        }
    }

    /**
     * Mirrors the outer mute constructor field for field.
     */
    public static class NoTalkImModel {
        public String uid;
        public String userName;
        public int noTalkTime;
        public String time;
        private String roomId;
        public int type;

        public NoTalkImModel(String uid, String userName, int noTalkTime, String time, String roomId, int type) {
            this.uid = uid;
            this.userName = userName;
            this.noTalkTime = noTalkTime;
            this.time = time;
            this.roomId = roomId;
            this.type = type;
        }
    }

    /**
     * Payload for a reply message. The quoted message's type, text, author name, uid and time sit
     * beside the new `content`.
     */
    public static class replyImModel {
        private String uid;
        private String userName;
        private String avatar;
        private String time;
        private String roomId;
        public int type;
        /**
         * No constructor argument touches this, so every instance of this class has it set to
         * true.
         */
        public boolean isAtType = true;//是否是回复消息
        public String content;
        private int vip;
        private int typeReply;
        private String contentReply;
        private String replyName;
        private String replyTime;
        private String replyUid;

        /**
         * `replyUid` is taken before `replyTime`, and both are Strings, so their order must be
         * kept by callers.
         */
        public replyImModel(String uid, String userName, String avatar, int typeReply, String contentReply, String replyName, String replyUid,
                            String replyTime, String content, int vip, String time, String roomId, int type) {
            this.uid = uid;
            this.userName = userName;
            this.avatar = avatar;
            this.typeReply = typeReply;
            this.contentReply = contentReply;
            this.replyName = replyName;
            this.replyTime = replyTime;
            this.replyUid = replyUid;
            this.content = content;
            this.vip = vip;
            this.time = time;
            this.roomId = roomId;
            this.type = type;
        }
    }

    public boolean isSendFail() {
        return sendFail;
    }

    public void setSendFail(boolean sendFail) {
        this.sendFail = sendFail;
    }

    public int getTypeReply() {
        return typeReply;
    }

    public void setTypeReply(int typeReply) {
        this.typeReply = typeReply;
    }

    public String getContentReply() {
        return contentReply;
    }

    public void setContentReply(String contentReply) {
        this.contentReply = contentReply;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(String replyUid) {
        this.replyUid = replyUid;
    }


    public Message getMessage() {
        return mMessage;
    }

    public void setMessage(Message mMessage) {
        this.mMessage = mMessage;
    }

    public String getHeadWear() {
        return headWear;
    }

    public void setHeadWear(String headWear) {
        this.headWear = headWear;
    }

    public String getBlock_str() {
        return block_str;
    }

    public void setBlock_str(String block_str) {
        this.block_str = block_str;
    }
}
