/*
 * Holds the details of one used server session, mostly as strings plus a numeric total time.
 * Reading money normalizes missing values to "0".
 */
package com.fenreren.cloud.app.serviceinfo.scorsystem.bean;

import android.text.TextUtils;

import com.fenreren.cloud.util.INoProGuard;

public class UsedServerInfo implements INoProGuard {

    private String start_time;
    private String innerip;
    /**
     * The explicit 0 matches a long's default, so an unset total time reads as zero.
     */
    private long total_time=0;
    private String idc_title;
    private String connect_count;
    private String subject;
    private String money;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getInnerip() {
        return innerip;
    }

    public void setInnerip(String innerip) {
        this.innerip = innerip;
    }

    public long getTotal_time() {
        return total_time;
    }

    public void setTotal_time(long total_time) {
        this.total_time = total_time;
    }

    public String getIdc_title() {
        return idc_title;
    }

    public void setIdc_title(String idc_title) {
        this.idc_title = idc_title;
    }

    public String getConnect_count() {
        return connect_count;
    }

    public void setConnect_count(String connect_count) {
        this.connect_count = connect_count;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns "0" when money is null, empty or the literal text "null". For example, a stored
     * "null" becomes "0", while "12.5" is returned unchanged. The getter writes "0" back into the
     * field, so the replacement persists for later reads and for any code that reads the field
     * directly.
     */
    public String getMoney() {
        if (TextUtils.isEmpty(money) || money.equals("null"))
            money = "0";
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
