/*
 * Read-only pair of group code and group name; no code here assigns either field.
 */
package com.lanvivia.voicemodel.model;

public class RoomShareGroupModel {

    private String group_code;
    private String group_name;

    public String getGroup_code() {
        return group_code;
    }

    public String getGroup_name() {
        return group_name;
    }
}
