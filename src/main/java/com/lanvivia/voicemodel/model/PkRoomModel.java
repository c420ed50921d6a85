/*
 * Carries a room's battle info, a red and blue Progress pair and a string-to-string seat map, with
 * plain accessors and no logic.
 */
package com.lanvivia.voicemodel.model;

import java.util.Map;

public class PkRoomModel {
    private BattleInfo battle;
    /**
     * Holds a single Progress object, not a list.
     */
    private Progress progressList;
    private Map<String,String> seatList;

    public BattleInfo getBattle() {
        return battle;
    }

    public void setBattle(BattleInfo battle) {
        this.battle = battle;
    }

    public Progress getProgressList() {
        return progressList;
    }

    public void setProgressList(Progress progressList) {
        this.progressList = progressList;
    }

    public Map<String, String> getSeatList() {
        return seatList;
    }

    public void setSeatList(Map<String, String> seatList) {
        this.seatList = seatList;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing instance, as in
     * room.new Progress().
     */
    public class Progress{
        private int red;
        private int blue;

        public int getRed() {
            return red;
        }

        public void setRed(int red) {
            this.red = red;
        }

        public int getBlue() {
            return blue;
        }

        public void setBlue(int blue) {
            this.blue = blue;
        }
    }
}
