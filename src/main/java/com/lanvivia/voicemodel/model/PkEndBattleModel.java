/*
 * Holds the outcome of a battle: its BattleInfo, an int winner, two PKRankingModel lists, and red
 * and blue crystal counts. The accessors store and return values unchanged.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class PkEndBattleModel {
    private BattleInfo battle;
    private int winner;
    private List<PKRankingModel> winnerList;
    private List<PKRankingModel> awardList;
    private int redCrystal;
    private int blueCrystal;

    public BattleInfo getBattle() {
        return battle;
    }

    public void setBattle(BattleInfo battle) {
        this.battle = battle;
    }

    public int getWinner() {
        return winner;
    }

    public void setWinner(int winner) {
        this.winner = winner;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this model;
     * getAwardList behaves the same way.
     */
    public List<PKRankingModel> getWinnerList() {
        return winnerList;
    }

    public void setWinnerList(List<PKRankingModel> winnerList) {
        this.winnerList = winnerList;
    }

    public List<PKRankingModel> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<PKRankingModel> awardList) {
        this.awardList = awardList;
    }

    public int getRedCrystal() {
        return redCrystal;
    }

    public void setRedCrystal(int redCrystal) {
        this.redCrystal = redCrystal;
    }

    public int getBlueCrystal() {
        return blueCrystal;
    }

    public void setBlueCrystal(int blueCrystal) {
        this.blueCrystal = blueCrystal;
    }
}
