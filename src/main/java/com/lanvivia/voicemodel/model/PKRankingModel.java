/*
 * Holds one entry's user id, name and avatar, a crystal amount kept as a string, and an int
 * rich_level, all read-only. crystal must be parsed before any numeric sort.
 */
package com.lanvivia.voicemodel.model;

public class PKRankingModel {

    private String user_id;
    private String realname;
    private String avatar;
    private String crystal;
    private int rich_level;

    public String getUser_id() {
        return user_id;
    }

    public String getRealname() {
        return realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCrystal() {
        return crystal;
    }

    public int getRich_level() {
        return rich_level;
    }
}
