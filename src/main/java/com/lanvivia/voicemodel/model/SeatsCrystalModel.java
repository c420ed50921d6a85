package com.lanvivia.voicemodel.model;

public class SeatsCrystalModel {

    private String userId;
    private int crystal;

    public String getUserId() {
        return userId;
    }

    public int getCrystal() {
        return crystal;
    }
}
