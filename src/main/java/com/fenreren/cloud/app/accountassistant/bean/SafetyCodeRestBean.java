/*
 * Carries reset_status and reset_time for a safety-code reset. The fields are public and also have
 * getters and setters.
 */
package com.fenreren.cloud.app.accountassistant.bean;

import com.fenreren.cloud.util.INoProGuard;

public class SafetyCodeRestBean implements INoProGuard {

    public int reset_status;

    public long reset_time;

    public int getReset_status() {
        return reset_status;
    }

    public void setReset_status(int reset_status) {
        this.reset_status = reset_status;
    }

    public long getReset_time() {
        return reset_time;
    }

    public void setReset_time(long reset_time) {
        this.reset_time = reset_time;
    }
}
