/*
 * Holds one chosen score reason as two strings, a category id and the reason text, with a getter
 * and a setter for each under the field names.
 */
package com.fenreren.cloud.app.serviceinfo.scorsystem.bean;

import com.lornelia.gamestream.core.bean.INoProguard;

public class UploadScoreReason implements INoProguard {

    private String cate_id;
    private String reason;

    /**
     * Neither argument is checked, so null values are stored as given.
     */
    public UploadScoreReason(String cate_id, String reason) {
        this.cate_id = cate_id;
        this.reason = reason;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
