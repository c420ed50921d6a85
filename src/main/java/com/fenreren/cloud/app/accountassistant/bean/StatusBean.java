/*
 * Holds one integer status, which can only be read through its getter.
 */
package com.fenreren.cloud.app.accountassistant.bean;

public class StatusBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
