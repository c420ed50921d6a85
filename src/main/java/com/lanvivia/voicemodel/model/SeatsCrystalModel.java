package com.lanvivia.voicemodel.model;

public class SeatsCrystalModel {

    private int userId;
    private int crystal;

    public int getUserId() {
        return userId;
    }

    public int getCrystal() {
        return crystal;
    }
}
