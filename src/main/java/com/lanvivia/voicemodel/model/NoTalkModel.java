/*
 * Fixes groupCode, time and userId in its only constructor. With no accessors, the values can be
 * read only through reflection.
 */
package com.lanvivia.voicemodel.model;

/**
 * 禁言请求
 */
public class NoTalkModel {

    private String groupCode;
    private int time;
    private String userId;

    public NoTalkModel(String groupCode, int time, String userId) {
        this.groupCode = groupCode;
        this.time = time;
        this.userId = userId;
    }
}
