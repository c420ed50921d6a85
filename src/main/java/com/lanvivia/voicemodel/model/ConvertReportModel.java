/*
 * Read-only report row in which amount, status and created_at are all strings, so callers must
 * parse them before doing any arithmetic or date comparison.
 */
package com.lanvivia.voicemodel.model;

public class ConvertReportModel {

    private String description;
    private String created_at;
    private String amount;
    private String status;

    public String getDescription() {
        return description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }
}
