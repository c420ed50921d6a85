/*
 * Carries a single success flag that reads false until setIs_success(true) is called.
 */
package com.fenreren.cloud.bean;

public class ShareTaskBean {

    /**
     * is_success : true
     */

    private boolean is_success;


    public boolean isIs_success() {
        return is_success;
    }

    public void setIs_success(boolean is_success) {
        this.is_success = is_success;
    }
}
