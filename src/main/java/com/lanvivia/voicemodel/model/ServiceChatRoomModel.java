/*
 * Wraps a list of room entries. Each entry carries an id, a name, a type, the owner user, an
 * attention flag, two red-envelope flags, a tag and a hot value. Every member is a getter with no
 * setter, so values come only from whatever fills the fields reflectively.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class ServiceChatRoomModel {

    private List<RoomInfo> data;

    public List<RoomInfo> getData() {
        return data;
    }

    public static class RoomInfo {

        private int id;
        private String room_name;
        private int room_type;
        private UserBean user;
        private boolean attention;
        private boolean is_super_redEnvelope;
        private boolean redEnvelope;
        private TagInfo tag;
        private int hotValue;
        /**
         * Kept as an int rather than a boolean, so callers compare it against numbers instead of
         * testing it as a flag.
         */
        private int is_recommended;

        public int getId() {
            return id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public int getRoom_type() {
            return room_type;
        }

        public UserBean getUser() {
            return user;
        }

        public boolean isAttention() {
            return attention;
        }

        /**
         * The getter keeps the field's is_ prefix, which gives the doubled isIs_ name.
         */
        public boolean isIs_super_redEnvelope() {
            return is_super_redEnvelope;
        }

        public boolean isRedEnvelope() {
            return redEnvelope;
        }

        public TagInfo getTag() {
            return tag;
        }

        public int getHotValue() {
            return hotValue;
        }

        public int getIs_recommended() {
            return is_recommended;
        }

        /**
         * Nested wrapper, so the tag arrives as an object that holds one string rather than as a
         * bare string.
         */
        public static class TagInfo {

            private String tag;

            public String getTag() {
                return tag;
            }
        }
    }
}
