package com.lanvivia.voicemodel.model;

/**
 * 会话列表项
 */
public class ConversationModel {

    private int conversationType;
    private String groupTitle;
    private int notificationStatus;
    private String content;
    private String senderUserName;
    private boolean atType;
    private String portraitUrl;
    private long sentTime;

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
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

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public void setAtType(boolean atType) {
        this.atType = atType;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public long getSentTime() {
        return sentTime;
    }
}
