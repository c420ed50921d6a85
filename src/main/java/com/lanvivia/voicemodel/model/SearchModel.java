/*
 * Wraps a list of room entries that reuses the RoomInfo type from RecommendRoomModel.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class SearchModel {

    private List<RecommendRoomModel.RoomInfo> data;

    public List<RecommendRoomModel.RoomInfo> getData() {
        return data;
    }
}
