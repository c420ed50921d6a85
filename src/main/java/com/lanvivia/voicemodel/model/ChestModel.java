/*
 * Chest entry with a nested ChestReward. id, status, chestIndex, animate and reward have setters
 * while type does not, so the client can update every field except type.
 */
package com.lanvivia.voicemodel.model;

public class ChestModel {

    private int id;
    private int type;
    private int status;
    private int chestIndex;
    /**
     * Defaults to false until setAnimate is called.
     */
    private boolean animate;
    private ChestReward reward;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChestIndex() {
        return chestIndex;
    }

    public void setChestIndex(int chestIndex) {
        this.chestIndex = chestIndex;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public ChestReward getReward() {
        return reward;
    }

    public void setReward(ChestReward reward) {
        this.reward = reward;
    }

    /**
     * Nested reward with getters only, so its type, image, name and count stay as populated.
     */
    public static class ChestReward {

        /**
         * A String, unlike the outer int type field.
         */
        private String type;
        private String giftImg;
        private String giftName;
        private int num;

        public String getType() {
            return type;
        }

        public String getGiftImg() {
            return giftImg;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getNum() {
            return num;
        }
    }
}
