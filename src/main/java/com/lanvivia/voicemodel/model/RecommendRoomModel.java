/*
 * Wraps a list of RoomInfo entries, each with id, name, type, status, password, a GameBean and a
 * UserBean. getFirstRoom gives the head of the list without failing on a missing list.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class RecommendRoomModel {

    private List<RoomInfo> data;

    public List<RoomInfo> getData() {
        return data;
    }

    /**
     * Returns null when data is null or empty and otherwise returns element 0. For rooms [A, B] it
     * returns A, and for [] it returns null, so callers still check the result.
     */
    public RoomInfo getFirstRoom() {
        return data == null || data.isEmpty() ? null : data.get(0);
    }

    public static class RoomInfo {

        private int id;
        private String room_name;
        private int room_type;
        private int status;
        private boolean is_fans;
        private boolean recent;
        private String password;
        private GameBean game;
        private UserBean user;

        public int getId() {
            return id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public int getRoom_type() {
            return room_type;
        }

        public int getStatus() {
            return status;
        }

        public boolean isIs_fans() {
            return is_fans;
        }

        public void setIs_fans(boolean is_fans) {
            this.is_fans = is_fans;
        }

        /**
         * recent can be set here but has no getter, so it can be read back only by reflection.
         */
        public void setRecent(boolean recent) {
            this.recent = recent;
        }

        public String getPassword() {
            return password;
        }

        public GameBean getGame() {
            return game;
        }

        public UserBean getUser() {
            return user;
        }
    }
}
