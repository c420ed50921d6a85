// Stand-in for RongCloud IMLib (not served): a conversation summary (latest message, unread count, title, mute).
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM }
    public enum ConversationNotificationStatus { DO_NOT_DISTURB, NOTIFY }

    ConversationType conversationType;
    String targetId, conversationTitle, portraitUrl;
    int unreadMessageCount, mentionedCount;
    ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;
    Message latest;

    public Conversation(ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public String getConversationTitle() { return conversationTitle; }
    public void setConversationTitle(String title) { conversationTitle = title; }
    public String getPortraitUrl() { return portraitUrl; }
    public void setPortraitUrl(String url) { portraitUrl = url; }
    public int getUnreadMessageCount() { return unreadMessageCount; }
    public void setUnreadMessageCount(int n) { unreadMessageCount = n; }
    /**
     * No code in this stub sets mentionedCount, so it stays 0; the library's Conversation has a
     * setter for it.
     */
    public int getMentionedCount() { return mentionedCount; }
    public ConversationNotificationStatus getNotificationStatus() { return notificationStatus; }
    public void setNotificationStatus(ConversationNotificationStatus s) { notificationStatus = s; }
    public void setLatestMessage(Message m) { latest = m; }
    public MessageContent getLatestMessage() { return latest == null ? null : latest.getContent(); }
    public int getLatestMessageId() { return latest == null ? -1 : latest.getMessageId(); }
    public String getObjectName() { return latest == null ? null : latest.getObjectName(); }
    public long getSentTime() { return latest == null ? 0 : latest.getSentTime(); }
    public long getReceivedTime() { return latest == null ? 0 : latest.getReceivedTime(); }
}
