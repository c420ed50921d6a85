/*
 * Describes one queue entry: its id, room and user ids, a crystal amount and a UserBean. Every
 * setter returns this, so calls chain.
 */
package com.lanvivia.voicemodel.model;

public class NamingQueueInfo {
    private int id;
    private int room_id;
    private int user_id;
    private int crystal;
    /**
     * Kept apart from user_id; setting one does not change the other, so the two can disagree.
     */
    private UserBean user;

    public int getId() {
        return id;
    }

    public NamingQueueInfo setId(int id) {
        this.id = id;
        return this;
    }

    public int getRoom_id() {
        return room_id;
    }

    public NamingQueueInfo setRoom_id(int room_id) {
        this.room_id = room_id;
        return this;
    }

    public int getUser_id() {
        return user_id;
    }

    public NamingQueueInfo setUser_id(int user_id) {
        this.user_id = user_id;
        return this;
    }

    public int getCrystal() {
        return crystal;
    }

    public NamingQueueInfo setCrystal(int crystal) {
        this.crystal = crystal;
        return this;
    }

    public UserBean getUser() {
        return user;
    }

    public NamingQueueInfo setUser(UserBean user) {
        this.user = user;
        return this;
    }
}
