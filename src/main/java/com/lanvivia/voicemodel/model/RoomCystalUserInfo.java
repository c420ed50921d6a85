/*
 * Pairs a UserBean with an int crystal count; both setters return this for chaining, and crystal
 * stays 0 until set.
 */
package com.lanvivia.voicemodel.model;

public class RoomCystalUserInfo {
    private UserBean user;
    private int crystal;

    public UserBean getUser() {
        return user;
    }

    public RoomCystalUserInfo setUser(UserBean user) {
        this.user = user;
        return this;
    }

    public int getCrystal() {
        return crystal;
    }

    public RoomCystalUserInfo setCrystal(int crystal) {
        this.crystal = crystal;
        return this;
    }
}
