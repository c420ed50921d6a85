/*
 * Pairs the rank data with a recommended room; both setters return this for chaining, and either
 * part stays null until set.
 */
package com.lanvivia.voicemodel.model;

public class VoiceTabDataBean {
    private TabRankBean rank;
    private RecommendRoomV3Model room;

    public TabRankBean getRank() {
        return rank;
    }

    public VoiceTabDataBean setRank(TabRankBean rank) {
        this.rank = rank;
        return this;
    }

    public RecommendRoomV3Model getRoom() {
        return room;
    }

    public VoiceTabDataBean setRoom(RecommendRoomV3Model room) {
        this.room = room;
        return this;
    }
}
