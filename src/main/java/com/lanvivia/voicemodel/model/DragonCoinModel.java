/*
 * Holds a dragon-coin amount and an array of user ids, named as failed ones, both read back
 * unchanged.
 */
package com.lanvivia.voicemodel.model;

public class DragonCoinModel {

    private int dragonCoin;
    private String[] failedUserIds;

    public int getDragonCoin() {
        return dragonCoin;
    }

    public void setDragonCoin(int dragonCoin) {
        this.dragonCoin = dragonCoin;
    }

    public String[] getFailedUserIds() {
        return failedUserIds;
    }

    public void setFailedUserIds(String[] failedUserIds) {
        this.failedUserIds = failedUserIds;
    }
}
