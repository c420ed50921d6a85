/*
 * Pairs a user id with a crystal value, both kept as strings and read-only.
 */
package com.lanvivia.voicemodel.model;

public class SeatsCrystalModel {

    private String userId;
    private String crystal;

    public String getUserId() {
        return userId;
    }

    public String getCrystal() {
        return crystal;
    }
}
