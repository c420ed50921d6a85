/*
 * Envelope payload with sender, room details and a nested Room. Most fields are read-only. status,
 * currentRoomId and is_receive have setters, as does the nested Room's password, so these are the
 * values the client can update after creation.
 */
package com.lanvivia.voicemodel.model;

/**
 * 红包
 */
public class EnvelopeModel {

    private int id;
    private int type;
    private int status;
    private String user_id;
    /**
     * room_id is a String while currentRoomId is an int, so comparing the two needs a conversion.
     */
    private String room_id;
    private int currentRoomId;
    /**
     * Both expiry values are strings, so callers must parse them before comparing times.
     */
    private String expire_time;
    private String real_expire_time;
    private boolean is_receive;
    private UserBean user;
    private Room room;
    /**
     * Int amount with no range check.
     */
    private int crystal;
    private String description;
    private String rule_key;
    private int num;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getCurrentRoomId() {
        return currentRoomId;
    }

    public void setCurrentRoomId(int currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getReal_expire_time() {
        return real_expire_time;
    }

    public boolean isIs_receive() {
        return is_receive;
    }

    public void setIs_receive(boolean is_receive) {
        this.is_receive = is_receive;
    }

    public UserBean getUser() {
        return user;
    }

    public Room getRoom() {
        return room;
    }

    public int getCrystal() {
        return crystal;
    }

    public String getDescription() {
        return description;
    }

    public String getRule_key() {
        return rule_key;
    }

    public int getNum() {
        return num;
    }

    /**
     * This nested Room keeps room_type as a String, unlike the int room_type in
     * EntertainModel.Room.
     */
    public static class Room {

        private String room_name;
        private String room_type;
        private String password;

        public String getRoom_name() {
            return room_name;
        }

        public String getRoom_type() {
            return room_type;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
