/*
 * Serializable value object carrying exposure data as pre-built strings, grouped by screen. Each
 * constructor fills only its own group of fields and leaves the rest null. Every constructor also
 * stores fromType, and the two-argument constructor uses it to pick which field receives its
 * string. Constructors are told apart only by how many strings they take, since every list
 * argument is a String.
 */
package com.lanvivia.voicemodel.event;

import java.io.Serializable;

public class ReportExposeEvent implements Serializable {
    /**
     * Set only by the two-argument constructor, and only when fromType is 5.
     */
    private String homeRecommendAttentionList;

    /**
     * This and the next three fields are filled together by the four-string constructor.
     */
    private String gameTabBannerList;

    private String gameTabGameList;

    private String gameTabRecommendList;

    private String gameTabTutorialList;

    /**
     * This and the next two fields are filled together by the three-string constructor.
     */
    private String voiceBannerModelList;

    private String voiceRoomDataList;

    private String voiceAttentionModel;

    /**
     * This and gameSearchResult are filled by the two-string constructor.
     */
    private String gameSearchRecommend;

    private String gameSearchResult;

    /**
     * Set only by the two-argument constructor, and only when fromType is 6.
     */
    private String serviceStatementRecommendList;

    /**
     * Kept by every constructor, including the two-argument case where the string itself is
     * dropped.
     */
    private int fromType;

    /**
     * Routes the single string by fromType. For example, new ReportExposeEvent(6, "x") leaves
     * homeRecommendAttentionList null and sets serviceStatementRecommendList to "x"; with fromType
     * 5 it is the reverse.
     */
    public ReportExposeEvent(int fromType, String homeRecommendAttentionList) {
        this.fromType = fromType;
        switch (fromType) {
            case 5://主页
                this.homeRecommendAttentionList = homeRecommendAttentionList;
                break;
            case 6://服务条款
                this.serviceStatementRecommendList = homeRecommendAttentionList;
                break;
            // Any other fromType discards the string, so every list getter returns null, while
            // getFromType still returns the given value.
            default:
                break;
        }
    }

    /**
     * Game-tab group: the four strings map in order to banner, game, recommend and tutorial lists.
     */
    public ReportExposeEvent(int fromType, String gameTabBannerList, String gameTabGameList, String gameTabRecommendList, String gameTabTutorialList) {
        this.fromType = fromType;
        this.gameTabBannerList = gameTabBannerList;
        this.gameTabGameList = gameTabGameList;
        this.gameTabRecommendList = gameTabRecommendList;
        this.gameTabTutorialList = gameTabTutorialList;
    }

    /**
     * Voice group: banner, room data and attention strings, in that order.
     */
    public ReportExposeEvent(int fromType, String voiceBannerModelList, String voiceRoomDataList, String voiceAttentionModel) {
        this.fromType = fromType;
        this.voiceBannerModelList = voiceBannerModelList;
        this.voiceRoomDataList = voiceRoomDataList;
        this.voiceAttentionModel = voiceAttentionModel;
    }

    /**
     * Search group: the recommend string comes first, then the result string.
     */
    public ReportExposeEvent(int fromType, String gameSearchRecommend, String gameSearchResult) {
        this.fromType = fromType;
        this.gameSearchRecommend = gameSearchRecommend;
        this.gameSearchResult = gameSearchResult;
    }

    public String getHomeRecommendAttentionList() {
        return homeRecommendAttentionList;
    }

    public void setHomeRecommendAttentionList(String homeRecommendAttentionList) {
        this.homeRecommendAttentionList = homeRecommendAttentionList;
    }

    public String getGameTabBannerList() {
        return gameTabBannerList;
    }

    public void setGameTabBannerList(String gameTabBannerList) {
        this.gameTabBannerList = gameTabBannerList;
    }

    public String getGameTabGameList() {
        return gameTabGameList;
    }

    public void setGameTabGameList(String gameTabGameList) {
        this.gameTabGameList = gameTabGameList;
    }

    public String getGameTabRecommendList() {
        return gameTabRecommendList;
    }

    public void setGameTabRecommendList(String gameTabRecommendList) {
        this.gameTabRecommendList = gameTabRecommendList;
    }

    public String getGameTabTutorialList() {
        return gameTabTutorialList;
    }

    public void setGameTabTutorialList(String gameTabTutorialList) {
        this.gameTabTutorialList = gameTabTutorialList;
    }

    public String getVoiceBannerModelList() {
        return voiceBannerModelList;
    }

    public void setVoiceBannerModelList(String voiceBannerModelList) {
        this.voiceBannerModelList = voiceBannerModelList;
    }

    public String getVoiceRoomDataList() {
        return voiceRoomDataList;
    }

    public void setVoiceRoomDataList(String voiceRoomDataList) {
        this.voiceRoomDataList = voiceRoomDataList;
    }

    public String getVoiceAttentionModel() {
        return voiceAttentionModel;
    }

    public void setVoiceAttentionModel(String voiceAttentionModel) {
        this.voiceAttentionModel = voiceAttentionModel;
    }

    public String getGameSearchRecommend() {
        return gameSearchRecommend;
    }

    public void setGameSearchRecommend(String gameSearchRecommend) {
        this.gameSearchRecommend = gameSearchRecommend;
    }

    public String getGameSearchResult() {
        return gameSearchResult;
    }

    public void setGameSearchResult(String gameSearchResult) {
        this.gameSearchResult = gameSearchResult;
    }

    public String getServiceStatementRecommendList() {
        return serviceStatementRecommendList;
    }

    public void setServiceStatementRecommendList(String serviceStatementRecommendList) {
        this.serviceStatementRecommendList = serviceStatementRecommendList;
    }

    public int getFromType() {
        return fromType;
    }

    /**
     * Changing fromType afterwards does not move data between fields.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
