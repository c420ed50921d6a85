/*
 * Describes a room through a nested Room record, a GameBean, a BattleInfo, a nested Owner and a
 * fan name, plus four boolean flags that callers set but this class never reads. The class and
 * both nested types declare Serializable, so the whole object can be passed as a Serializable
 * value. Every non-null object it references must then be serializable too.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

/**
 * 房间详情
 */
public class RoomModel implements Serializable {

    private Room room;
    /**
     * Java serialization walks room, game, battle and owner. A non-null GameBean or BattleInfo
     * that does not implement Serializable makes writeObject throw NotSerializableException.
     */
    private GameBean game;
    private BattleInfo battle;
    private Owner owner;
    private String fanName;
    /**
     * bubble, createRoom, freeEnable and fromSecret have setters only, so they default to false
     * and can be read back only by reflection.
     */
    private boolean bubble;
    private boolean createRoom;
    private boolean freeEnable;
    private boolean fromSecret;

    public Room getRoom() {
        return room;
    }

    public GameBean getGame() {
        return game;
    }

    public BattleInfo getBattle() {
        return battle;
    }

    public Owner getOwner() {
        return owner;
    }

    public String getFanName() {
        return fanName;
    }

    public void setFanName(String fanName) {
        this.fanName = fanName;
    }

    public void setBubble(boolean bubble) {
        this.bubble = bubble;
    }

    public void setCreateRoom(boolean createRoom) {
        this.createRoom = createRoom;
    }

    public void setFreeEnable(boolean freeEnable) {
        this.freeEnable = freeEnable;
    }

    public void setFromSecret(boolean fromSecret) {
        this.fromSecret = fromSecret;
    }

    /**
     * Room implements Serializable because RoomModel holds it in a field; without it, serializing
     * a RoomModel whose room is non-null would fail.
     */
    public static class Room implements Serializable {

        private int id;
        private String room_name;
        private int room_type;
        private String logo;
        /**
         * gameName and gameId are distinct from startGameName and startGameId. Each pair has its
         * own getters, and nothing here copies one into the other.
         */
        private String gameName;
        private int gameId;
        private String startGameName;
        private int startGameId;
        private String passWord;
        private int room_sub_type;
        private int hotValue;
        private int room_seat_type;
        private String background;
        private int battle_status;
        /**
         * roomName is a separate field from room_name, and getRoomName never falls back to
         * getRoom_name, so one can be null while the other holds text.
         */
        private String roomName;
        private String proclamation;
        private int replay_status;

        public int getId() {
            return id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public int getRoom_type() {
            return room_type;
        }

        public String getLogo() {
            return logo;
        }

        public String getGameName() {
            return gameName;
        }

        public int getGameId() {
            return gameId;
        }

        public String getStartGameName() {
            return startGameName;
        }

        public int getStartGameId() {
            return startGameId;
        }

        public String getPassWord() {
            return passWord;
        }

        public int getRoom_sub_type() {
            return room_sub_type;
        }

        public int getHotValue() {
            return hotValue;
        }

        public int getRoom_seat_type() {
            return room_seat_type;
        }

        public String getBackground() {
            return background;
        }

        public int getBattle_status() {
            return battle_status;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getProclamation() {
            return proclamation;
        }

        public int getReplay_status() {
            return replay_status;
        }
    }

    /**
     * Owner implements Serializable for the same reason as Room, since RoomModel holds it in the
     * owner field.
     */
    public static class Owner implements Serializable {

        private String userid;
        private String avatar;
        private String realname;
        private String header_frame;

        public String getUserid() {
            return userid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRealname() {
            return realname;
        }

        public String getHeader_frame() {
            return header_frame;
        }
    }
}
