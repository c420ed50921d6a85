/*
 * Read-only group chat details: a code, a name, an avatar, proclamation text and an int groupType,
 * with getters only and no setters.
 */
package com.lanvivia.voicemodel.model;

public class ChatInfoModel {

    private String groupCode;
    private String groupName;
    private String groupAvatar;
    private String groupProclamation;
    private int groupType;

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public String getGroupProclamation() {
        return groupProclamation;
    }

    public int getGroupType() {
        return groupType;
    }
}
