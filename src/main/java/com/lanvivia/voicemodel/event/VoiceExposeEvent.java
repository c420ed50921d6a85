/*
 * Event carrying either a banner list or a recommended-room list, together with an index and an
 * optional loading flag. Each constructor fills one list and leaves the other null. Receivers have
 * to check which list is present.
 */
package com.lanvivia.voicemodel.event;

import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel;

import java.util.List;

public class VoiceExposeEvent {
    private List<BannerModel> bannerModelList;
    private List<RecommendRoomModel.RoomInfo> recommendModelList;
    private boolean loading;
    private int index;
    /**
     * No shown constructor or accessor reads or writes this flag.
     */
    private boolean hasBanner;

    /**
     * Banner constructor: the list comes first and the int second. This order keeps its signature
     * apart from the room constructor, because both lists erase to List.
     */
    public VoiceExposeEvent(List<BannerModel> bannerModelList, int index) {
        this.bannerModelList = bannerModelList;
        this.index = index;
    }

    /**
     * Room constructor with the int first; loading stays false.
     */
    public VoiceExposeEvent(int index, List<RecommendRoomModel.RoomInfo> recommendModelList) {
        this.index = index;
        this.recommendModelList = recommendModelList;
    }

    /**
     * Room constructor that also sets the loading flag.
     */
    public VoiceExposeEvent(boolean loading, List<RecommendRoomModel.RoomInfo> recommendModelList, int index) {
        this.loading = loading;
        this.recommendModelList = recommendModelList;
        this.index = index;
    }

    public List<RecommendRoomModel.RoomInfo> getRecommendModelList() {
        return recommendModelList;
    }

    public void setRecommendModelList(List<RecommendRoomModel.RoomInfo> recommendModelList) {
        this.recommendModelList = recommendModelList;
    }

    public List<BannerModel> getBannerModelList() {
        return bannerModelList;
    }

    public void setBannerModelList(List<BannerModel> bannerModelList) {
        this.bannerModelList = bannerModelList;
    }

    /**
     * Returns false for events built by either of the first two constructors.
     */
    public boolean getLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
