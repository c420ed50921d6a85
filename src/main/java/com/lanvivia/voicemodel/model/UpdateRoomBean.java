/*
 * Read-only room update: an int game id, room and game names, a cover string and a product code.
 */
package com.lanvivia.voicemodel.model;

public class UpdateRoomBean {

    private int gameId;
    private String roomName;
    private String gameName;
    private String cover;
    /**
     * Stored as a string alongside the numeric gameId; nothing here checks that the two agree.
     */
    private String produceCode;

    public int getGameId() {
        return gameId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getGameName() {
        return gameName;
    }

    public String getCover() {
        return cover;
    }

    public String getProduceCode() {
        return produceCode;
    }
}
