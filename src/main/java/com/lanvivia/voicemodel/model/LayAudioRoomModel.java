/*
 * Holds room event fields as ints and strings. The no-argument constructor leaves every field at
 * its default, while the nine-argument one fills all fields except productcode, roomlist_id and
 * room_sub_type.
 */
package com.lanvivia.voicemodel.model;

/**
 * Laysi数据收集--语音房
 */
public class LayAudioRoomModel {

    private int gameId;
    private int roomId;
    private int ownerId;
    private int duration_time;
    private int roomdetail_up;
    private String start_time;
    private String end_time;
    private int roomdetail_up_time;
    private int roomlist_function_text_success;
    private String productcode;
    private String roomlist_id;
    private String room_sub_type;

    /**
     * Leaves the ints at 0 and the strings at null; gameId, roomId and ownerId can then be set one
     * by one.
     */
    public LayAudioRoomModel() {
    }

    /**
     * Arguments are assigned in declaration order, so swapping two int arguments at a call site
     * still compiles but stores values in the wrong fields. For example, passing a room id first
     * puts it in gameId.
     */
    public LayAudioRoomModel(int gameId, int roomId, int ownerId, int duration_time, int roomdetail_up, String start_time, String end_time, int roomdetail_up_time, int roomlist_function_text_success) {
        this.gameId = gameId;
        this.roomId = roomId;
        this.ownerId = ownerId;
        this.duration_time = duration_time;
        this.roomdetail_up = roomdetail_up;
        this.start_time = start_time;
        this.end_time = end_time;
        this.roomdetail_up_time = roomdetail_up_time;
        this.roomlist_function_text_success = roomlist_function_text_success;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }
}
