/*
 * Mutable conversation-list row in which every field has a setter and most have getters. Values
 * are stored exactly as passed, with no validation, defaulting, or derived fields.
 */
package com.lanvivia.voicemodel.model;

/**
 * 会话列表项
 */
public class ConversationModel {

    /**
     * Int code stored as given, with no range check.
     */
    private int conversationType;
    private String targetId;
    private String groupTitle;
    private String portraitUrl;
    /**
     * Int status code copied as given, with no checks.
     */
    private int notificationStatus;
    private String content;
    private String senderUserName;
    private String objectName;
    /**
     * Int count that is not clamped, so negative values pass through unchanged.
     */
    private int unreadMessageCount;
    private int mentionedCount;
    private int latestMessageId;
    /**
     * Held as a long and kept separately from receivedTime; neither value is derived from the
     * other.
     */
    private long sentTime;
    private long receivedTime;
    /**
     * False until setAtType is called.
     */
    private boolean atType;

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(int notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public void setMentionedCount(int mentionedCount) {
        this.mentionedCount = mentionedCount;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public boolean isAtType() {
        return atType;
    }

    public void setAtType(boolean atType) {
        this.atType = atType;
    }
}
