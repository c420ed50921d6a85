/*
 * Holds one record of six strings: idc id and title, ser_id, start and end time, and paycode. Each
 * has a getter and setter with no checks.
 */
package com.fenreren.cloud.bean;

import com.fenreren.cloud.util.INoProGuard;

public class ServerReleaseBean implements INoProGuard {

    private String idc_id;
    private String idc_title;
    private String ser_id;
    /**
     * Start and end times are kept as text. Nothing here parses them or checks that start precedes
     * end, so any comparison must convert them first.
     */
    private String start_time;
    private String end_time;
    private String paycode;

    public String getIdc_id() {
        return idc_id;
    }

    public void setIdc_id(String idc_id) {
        this.idc_id = idc_id;
    }

    public String getIdc_title() {
        return idc_title;
    }

    public void setIdc_title(String idc_title) {
        this.idc_title = idc_title;
    }

    public String getSer_id() {
        return ser_id;
    }

    public void setSer_id(String ser_id) {
        this.ser_id = ser_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }
}
