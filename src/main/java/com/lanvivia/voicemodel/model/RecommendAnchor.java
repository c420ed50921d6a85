/*
 * Holds ids, avatar, realname, room_name and hotValue as read-only fields, plus a nested Anchor
 * whose only value is a cover string. recommended_anchor is null when not filled.
 */
package com.lanvivia.voicemodel.model;

public class RecommendAnchor {

    private int id;
    private int game_id;
    private String avatar;
    private String realname;
    private String room_name;
    private int hotValue;
    private Anchor recommended_anchor;

    public int getId() {
        return id;
    }

    public int getGame_id() {
        return game_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRealname() {
        return realname;
    }

    public String getRoom_name() {
        return room_name;
    }

    public int getHotValue() {
        return hotValue;
    }

    /**
     * Callers reading getRecommended_anchor().getCover() must check for null first.
     */
    public Anchor getRecommended_anchor() {
        return recommended_anchor;
    }

    public static class Anchor {

        private String cover;

        public String getCover() {
            return cover;
        }
    }
}
