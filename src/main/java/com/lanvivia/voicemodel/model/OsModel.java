/*
 * Plain holder for three string settings, filled either by the three-argument constructor or by
 * setters after the no-argument one.
 */
package com.lanvivia.voicemodel.model;

public class OsModel {
    private String  AppKey;
    private String partnalId;
    private String channelId;

    public OsModel(){}

    public OsModel(String appKey, String partnalId, String channelId) {
        // The field is capitalized AppKey while the parameter is appKey, so no this prefix is
        // needed. The no-argument constructor leaves all three fields null.
        AppKey = appKey;
        this.partnalId = partnalId;
        this.channelId = channelId;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getPartnalId() {
        return partnalId;
    }

    public void setPartnalId(String partnalId) {
        this.partnalId = partnalId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
