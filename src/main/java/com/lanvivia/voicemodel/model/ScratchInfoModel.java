/*
 * Holds the id, price, progress_total, currentProgress, remainNum, status and specialEndTime
 * values of a ScratchInfoModel, with void setters that store any value given.
 */
package com.lanvivia.voicemodel.model;

public class ScratchInfoModel {
    private int id;
    private int price;
    /**
     * Nothing here ties currentProgress to progress_total or keeps remainNum non-negative; each
     * setter accepts any int.
     */
    private int progress_total;
    private int remainNum;
    private int currentProgress;
    /**
     * specialEndTime is plain text, so comparing it as a time needs parsing in a format this class
     * does not fix.
     */
    private String specialEndTime;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getProgress_total() {
        return progress_total;
    }

    public void setProgress_total(int progress_total) {
        this.progress_total = progress_total;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public String getSpecialEndTime() {
        return specialEndTime;
    }

    public void setSpecialEndTime(String specialEndTime) {
        this.specialEndTime = specialEndTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
