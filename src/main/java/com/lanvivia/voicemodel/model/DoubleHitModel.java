/*
 * Combo state. max_hits is read-only while frequency, ownId, users and imgUrl have setters, so
 * those can be updated after creation.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

/**
 * 连击
 */
public class DoubleHitModel {

    private int max_hits;
    private int frequency;
    private String ownId;
    /**
     * getUsers and setUsers return and store this reference directly, so callers share one list
     * with this object.
     */
    private List<String> users;
    private String imgUrl;

    public int getMax_hits() {
        return max_hits;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
