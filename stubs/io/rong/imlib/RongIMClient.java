// Stand-in for RongCloud IMLib (not served): the IM client over an in-process hub keeping this user's
// connection, chat rooms, messages, conversations, unread counts, mute states and blacklist; private messages to
// another user wait on the hub for that user and reach them when they connect.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String appKey;
    private static final Set<Class<? extends MessageContent>> types = new HashSet<>();
    private static OnReceiveMessageWrapperListener receiveListener;
    private static OnRecallMessageListener recallListener;
    private static ConnectionStatusListener statusListener;
    /** Private messages sent to users not connected here, by their user id, as they will receive them. */
    private static final Map<String, List<Message>> held = new LinkedHashMap<>();

    private String userId;
    private final Set<String> chatRooms = new HashSet<>();
    private final Set<String> blacklist = new HashSet<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> history = new LinkedHashMap<>();
    private int nextMessageId = 1;

    /**
     * Only these six codes exist in this stub, far fewer than the SDK's ErrorCode.
     */
    public enum ErrorCode {
        IPC_DISCONNECT(-2, "not connected"),
        PARAMETER_ERROR(33003, "parameter error"),
        RC_CONN_TOKEN_INCORRECT(31004, "token incorrect"),
        NOT_IN_CHATROOM(23406, "not in chat room"),
        NOT_IN_GROUP(22406, "not in group"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() { return value; }
        public String getMessage() { return message; }
    }

    public enum BlacklistStatus { IN_BLACK_LIST, NOT_IN_BLACK_LIST }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);
        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();
        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);
        public abstract void onError(ErrorCode errorCode);
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, CONNECTING, DISCONNECTED, NETWORK_UNAVAILABLE, TOKEN_INCORRECT, CONN_USER_BLOCKED, KICKED_OFFLINE_BY_OTHER_CLIENT }
        void onChanged(ConnectionStatus status);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        types.add(type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListener = listener;
    }

    /**
     * Stored but never called in this stub: a recall only rewrites copies kept in this process,
     * while the SDK tells the other side of a recall through this listener.
     */
    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
        recallListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** The token stands for the user it was issued to; this stand-in takes it as that user's id. */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        MAIN.post(() -> {
            if (appKey == null || token == null || token.trim().isEmpty()) {
                status(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                callback.onTokenIncorrect();
                return;
            }
            synchronized (INSTANCE) {
                INSTANCE.userId = token.trim();
            }
            // Goes straight to CONNECTED; the SDK reports CONNECTING first while it reaches the
            // server.
            status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            callback.onSuccess(INSTANCE.userId);
            List<Message> waiting;
            synchronized (INSTANCE) {
                waiting = held.remove(INSTANCE.userId);
                if (waiting != null) {
                    for (Message m : waiting) {
                        m.setMessageId(INSTANCE.nextMessageId++);
                        INSTANCE.store(m);
                    }
                }
            }
            for (int i = 0; waiting != null && i < waiting.size(); i++) {
                if (receiveListener != null) receiveListener.onReceived(waiting.get(i), waiting.size() - 1 - i, false, true);
            }
        });
        return INSTANCE;
    }

    private static void status(ConnectionStatusListener.ConnectionStatus s) {
        if (statusListener != null) statusListener.onChanged(s);
    }

    public void logout() {
        synchronized (this) {
            userId = null;
            chatRooms.clear();
        }
        MAIN.post(() -> status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED));
    }

    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        ErrorCode err;
        synchronized (this) {
            err = userId == null ? ErrorCode.IPC_DISCONNECT : null;
            // defMessageCount is ignored, so joining pulls no earlier room messages, whereas the
            // SDK fetches that many recent ones on join.
            if (err == null) chatRooms.add(roomId);
        }
        post(callback, err);
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        ErrorCode err;
        synchronized (this) {
            err = userId == null ? ErrorCode.IPC_DISCONNECT : null;
            chatRooms.remove(roomId);
        }
        post(callback, err);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored because no push notification is sent, and the
        // receiver's blacklist is never consulted, so sending never fails with
        // REJECTED_BY_BLACKLIST; only deliver rejects by this client's own blacklist.
        ErrorCode err = null;
        synchronized (this) {
            if (userId == null) err = ErrorCode.IPC_DISCONNECT;
            else if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                    && !chatRooms.contains(message.getTargetId())) err = ErrorCode.NOT_IN_CHATROOM;
            MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
            message.setObjectName(tag == null ? null : tag.value());
            message.setSenderUserId(userId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            // The sent time comes from this device's clock, where the SDK uses the time stamped by
            // the server.
            message.setSentTime(System.currentTimeMillis());
            message.setMessageId(nextMessageId++);
            if (err == null) {
                message.setSentStatus(Message.SentStatus.SENT);
                if (tag != null && (tag.flag() & MessageTag.ISPERSISTED) != 0) {
                    store(message);
                    if (message.getConversationType() == Conversation.ConversationType.PRIVATE) hold(message);
                }
            } else {
                message.setSentStatus(Message.SentStatus.FAILED);
            }
        }
        ErrorCode e = err;
        MAIN.post(() -> {
            if (callback == null) return;
            callback.onAttached(message);
            if (e == null) callback.onSuccess(message);
            else callback.onError(message, e);
        });
    }

    private void store(Message m) {
        String key = key(m.getConversationType(), m.getTargetId());
        List<Message> list = history.get(key);
        if (list == null) history.put(key, list = new ArrayList<>());
        list.add(m);
        if (m.getConversationType() == Conversation.ConversationType.CHATROOM) return;
        Conversation c = conversation(m.getConversationType(), m.getTargetId());
        c.setLatestMessage(m);
        if (m.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        }
    }

    /** The copy the private message's receiver gets: from the sender, in the conversation with the sender. */
    private void hold(Message sent) {
        Message copy = Message.obtain(userId, Conversation.ConversationType.PRIVATE, sent.getContent());
        copy.setObjectName(sent.getObjectName());
        copy.setSenderUserId(userId);
        copy.setMessageDirection(Message.MessageDirection.RECEIVE);
        copy.setSentStatus(Message.SentStatus.SENT);
        copy.setSentTime(sent.getSentTime());
        List<Message> list = held.get(sent.getTargetId());
        if (list == null) held.put(sent.getTargetId(), list = new ArrayList<>());
        list.add(copy);
    }

    private Conversation conversation(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Conversation c = conversations.get(key);
        if (c == null) conversations.put(key, c = new Conversation(type, targetId));
        return c;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    /** Latest first, older than the message with oldestMessageId (-1: from the newest). */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> out = new ArrayList<>();
        synchronized (this) {
            List<Message> list = history.getOrDefault(key(type, targetId), Collections.emptyList());
            for (int i = list.size() - 1; i >= 0 && out.size() < count; i--) {
                if (oldestMessageId < 0 || list.get(i).getMessageId() < oldestMessageId) out.add(list.get(i));
            }
        }
        post(callback, out);
    }

    /** Up to before messages sent before sentTime (latest first) and after messages sent after it. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, long sentTime, int before, int after,
                                   ResultCallback<List<Message>> callback) {
        List<Message> out = new ArrayList<>();
        synchronized (this) {
            List<Message> list = history.getOrDefault(key(type, targetId), Collections.emptyList());
            for (int i = list.size() - 1, n = 0; i >= 0 && n < before; i--) {
                if (list.get(i).getSentTime() < sentTime) { out.add(list.get(i)); n++; }
            }
            for (int i = 0, n = 0; i < list.size() && n < after; i++) {
                if (list.get(i).getSentTime() > sentTime) { out.add(list.get(i)); n++; }
            }
        }
        post(callback, out);
    }

    /** Latest first, sent before dateTime (0: from now). */
    public void getRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long dateTime, int count,
                                         ResultCallback<List<Message>> callback) {
        // Reads the same local store as getHistoryMessages; the SDK fetches this history from the
        // server.
        getHistoryMessages(type, targetId, dateTime == 0 ? Long.MAX_VALUE : dateTime, count, 0, callback);
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        getConversationListByPage(callback, 0, Integer.MAX_VALUE, Conversation.ConversationType.values());
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        getConversationListByPage(callback, 0, Integer.MAX_VALUE, types);
    }

    /** Latest first, conversations whose last message is older than timeStamp (0: all). */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
                                          Conversation.ConversationType... types) {
        List<Conversation> out = new ArrayList<>();
        synchronized (this) {
            List<Conversation.ConversationType> wanted = Arrays.asList(types);
            for (Conversation c : conversations.values()) {
                if (wanted.contains(c.getConversationType()) && (timeStamp == 0 || c.getSentTime() < timeStamp)) out.add(c);
            }
        }
        out.sort((a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        post(callback, out.size() > count ? new ArrayList<>(out.subList(0, count)) : out);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        getUnreadCount(Conversation.ConversationType.values(), true, callback);
    }

    public void getUnreadCount(Conversation.ConversationType[] types, boolean containBlocked, ResultCallback<Integer> callback) {
        int n = 0;
        synchronized (this) {
            List<Conversation.ConversationType> wanted = Arrays.asList(types);
            for (Conversation c : conversations.values()) {
                if (wanted.contains(c.getConversationType()) && (containBlocked
                        || c.getNotificationStatus() != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)) {
                    n += c.getUnreadMessageCount();
                }
            }
        }
        post(callback, n);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Conversation c = conversations.get(key(type, targetId));
            if (c != null) c.setUnreadMessageCount(0);
        }
        post(callback, true);
    }

    /** Takes the conversation off the list; its messages stay. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = conversations.remove(key(type, targetId)) != null;
        }
        post(callback, removed);
    }

    public void updateConversationInfo(Conversation.ConversationType type, String targetId, String title, String portraitUrl,
                                       ResultCallback callback) {
        synchronized (this) {
            Conversation c = conversation(type, targetId);
            c.setConversationTitle(title);
            c.setPortraitUrl(portraitUrl);
        }
        post(callback, true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            conversation(type, targetId).setNotificationStatus(status);
        }
        post(callback, status);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus s;
        synchronized (this) {
            Conversation c = conversations.get(key(type, targetId));
            s = c == null ? Conversation.ConversationNotificationStatus.NOTIFY : c.getNotificationStatus();
        }
        post(callback, s);
    }

    /** Replaces the stored message's body with a recall notice. */
    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        RecallNotificationMessage notice;
        synchronized (this) {
            if (userId == null) {
                post(callback, ErrorCode.IPC_DISCONNECT);
                return;
            }
            notice = new RecallNotificationMessage(userId, System.currentTimeMillis(), message.getObjectName());
            for (Message m : history.getOrDefault(key(message.getConversationType(), message.getTargetId()), Collections.emptyList())) {
                if (m.getMessageId() == message.getMessageId()) {
                    m.setContent(notice);
                    m.setObjectName("RC:RcNtf");
                }
            }
            for (Message m : held.getOrDefault(message.getTargetId(), Collections.emptyList())) {
                if (m.getSentTime() == message.getSentTime() && userId.equals(m.getSenderUserId())) {
                    m.setContent(notice);
                    m.setObjectName("RC:RcNtf");
                }
            }
        }
        post(callback, notice);
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        synchronized (this) {
            blacklist.add(userId);
        }
        post(callback, (ErrorCode) null);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        synchronized (this) {
            blacklist.remove(userId);
        }
        post(callback, (ErrorCode) null);
    }

    public void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        boolean in;
        synchronized (this) {
            in = blacklist.contains(userId);
        }
        post(callback, in ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
    }

    /**
     * The stand-in's hub: a message another user sent reaches this client as the service delivers it. The body
     * comes as the sender encoded it and is decoded by the type registered (or built in) for its tag; in a
     * private chat the conversation is the sender's. Answers false when nothing is connected or the tag is unknown.
     */
    public static boolean deliver(String senderUserId, Conversation.ConversationType type, String targetId, String objectName, byte[] body) {
        // The SDK's client has no such method; there, messages from other users arrive from the
        // server.
        MessageContent content = null;
        List<Class<? extends MessageContent>> known = new ArrayList<>(types);
        known.add(io.rong.message.TextMessage.class);
        for (Class<? extends MessageContent> c : known) {
            MessageTag tag = c.getAnnotation(MessageTag.class);
            if (tag == null || !tag.value().equals(objectName)) continue;
            try {
                content = c.getConstructor(byte[].class).newInstance((Object) body);
            } catch (ReflectiveOperationException e) {
                return false;
            }
            break;
        }
        if (content == null) return false;
        Message m = Message.obtain(type == Conversation.ConversationType.PRIVATE ? senderUserId : targetId, type, content);
        synchronized (INSTANCE) {
            if (INSTANCE.userId == null || INSTANCE.blacklist.contains(senderUserId)) return false;
            if (type == Conversation.ConversationType.CHATROOM && !INSTANCE.chatRooms.contains(targetId)) return false;
            m.setObjectName(objectName);
            m.setSenderUserId(senderUserId);
            m.setMessageDirection(Message.MessageDirection.RECEIVE);
            m.setSentStatus(Message.SentStatus.SENT);
            m.setSentTime(System.currentTimeMillis());
            m.setMessageId(INSTANCE.nextMessageId++);
            if ((content.getClass().getAnnotation(MessageTag.class).flag() & MessageTag.ISPERSISTED) != 0) INSTANCE.store(m);
        }
        MAIN.post(() -> {
            if (receiveListener != null) receiveListener.onReceived(m, 0, false, false);
        });
        return true;
    }

    private static <T> void post(ResultCallback<T> callback, T value) {
        if (callback != null) MAIN.post(() -> callback.onSuccess(value));
    }

    private static void post(ResultCallback<?> callback, ErrorCode error) {
        if (callback != null) MAIN.post(() -> callback.onError(error));
    }

    private static void post(OperationCallback callback, ErrorCode error) {
        if (callback == null) return;
        MAIN.post(() -> {
            if (error == null) callback.onSuccess();
            else callback.onError(error);
        });
    }
}
