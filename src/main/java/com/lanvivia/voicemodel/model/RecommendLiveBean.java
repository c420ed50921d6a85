/*
 * Holds five read-only fields, id, game_id, logo, room_name and room_type; the ints stay 0 and the
 * strings null until filled.
 */
package com.lanvivia.voicemodel.model;

public class RecommendLiveBean {

    private int id;
    private int game_id;
    private String logo;
    private String room_name;
    private int room_type;

    public int getId() {
        return id;
    }

    public int getGame_id() {
        return game_id;
    }

    public String getLogo() {
        return logo;
    }

    public String getRoom_name() {
        return room_name;
    }

    public int getRoom_type() {
        return room_type;
    }
}
