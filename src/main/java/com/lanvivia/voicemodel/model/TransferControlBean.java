/*
 * Builds a control message from a type, status, userId and extra text. type starts as
 * "process.control" and status as 0, and every setter returns this, so a message can be assembled
 * in one chained expression.
 */
package com.lanvivia.voicemodel.model;

public class TransferControlBean {

    private String type="process.control";
    private int status;
    private String userId;
    private String extra;

    public int getStatus() {
        return status;
    }

    public TransferControlBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getType() {
        return type;
    }

    public TransferControlBean setType(String type) {
        this.type = type;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public TransferControlBean setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public TransferControlBean setExtra(String extra) {
        this.extra = extra;
        return this;
    }
}
