/*
 * Pairs a list of hot game channels with one EntertainModel of recommendations; both start null
 * and are only stored and returned.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

/**
 * 热门游戏对象
 */
public class HotGameModel {

    private List<HotGameInfo> channel;
    private EntertainModel recommendList;

    public List<HotGameInfo> getChannel() {
        return channel;
    }

    public void setChannel(List<HotGameInfo> channel) {
        this.channel = channel;
    }

    public EntertainModel getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(EntertainModel recommendList) {
        this.recommendList = recommendList;
    }
}
