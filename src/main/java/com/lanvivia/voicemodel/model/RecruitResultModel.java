/*
 * Holds user_id, content, real_name and two int amounts, amount and yundou. All are read-only and
 * stay at their defaults until filled.
 */
package com.lanvivia.voicemodel.model;

public class RecruitResultModel {

    private String user_id;
    private String content;
    private String real_name;
    private int amount;
    private int yundou;

    public String getUser_id() {
        return user_id;
    }

    public String getContent() {
        return content;
    }

    public String getReal_name() {
        return real_name;
    }

    public int getAmount() {
        return amount;
    }

    public int getYundou() {
        return yundou;
    }
}
