/*
 * Room list payload whose data holds Room entries. Each Room has read-only fields and nested
 * GameBean, UserBean and Tag objects. Tag is reused for two Room fields, tag and
 * roomGroupEntertainment, each carrying a URL and a description.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

/**
 * 房间列表
 */
public class EntertainModel {

    /**
     * Null until populated. getData returns this field itself rather than a copy.
     */
    private List<Room> data;

    public List<Room> getData() {
        return data;
    }

    /**
     * Has no setters, so a Room's values stay as populated.
     */
    public static class Room {

        private int id;
        private String room_name;
        private int room_type;
        private int room_sub_type;
        private GameBean game;
        private UserBean user;
        /**
         * Defaults to false when not populated.
         */
        private boolean firstTag;
        /**
         * Stored as an int rather than a boolean, so callers compare its value.
         */
        private int is_redEnvelop;
        private String logo;
        private String game_name;
        private int hotValue;
        private String password;
        private Tag tag;
        private String audio_tag;
        /**
         * Int status whose value is not checked here.
         */
        private int battle_status;
        private Tag roomGroupEntertainment;
        private String avatar;
        private String realname;

        public int getId() {
            return id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public int getRoom_type() {
            return room_type;
        }

        public int getRoom_sub_type() {
            return room_sub_type;
        }

        public GameBean getGame() {
            return game;
        }

        public UserBean getUser() {
            return user;
        }

        public boolean isFirstTag() {
            return firstTag;
        }

        public int getIs_redEnvelop() {
            return is_redEnvelop;
        }

        public String getLogo() {
            return logo;
        }

        public String getGame_name() {
            return game_name;
        }

        public int getHotValue() {
            return hotValue;
        }

        public String getPassword() {
            return password;
        }

        public Tag getTag() {
            return tag;
        }

        public String getAudio_tag() {
            return audio_tag;
        }

        public int getBattle_status() {
            return battle_status;
        }

        public Tag getRoomGroupEntertainment() {
            return roomGroupEntertainment;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRealname() {
            return realname;
        }
    }

    /**
     * Shared by Room.tag and Room.roomGroupEntertainment, and either field may be null.
     */
    public static class Tag {

        private String url;
        private String description;

        public String getUrl() {
            return url;
        }

        public String getDescription() {
            return description;
        }
    }
}
