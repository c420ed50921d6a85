/*
 * Describes one candidate server, with its address, queue counts, delay and fluctuation, and
 * defines the order in which a list of such servers sorts. Most fields are kept as strings and are
 * only converted to numbers when two servers are compared. The ordering puts the server with the
 * shorter paid queue first. It falls back to the lower delay when the queue counts are equal.
 */
package com.fenreren.cloud.bean;

import android.text.TextUtils;

public class TestServerInfo implements Comparable {
    private String resid;
    private String title;
    private String id;
    private String ip;
    private String port;
    private String mark;
    private String queue_num;
    private String feequeue_num;
    private String expqueue_num;
    private String delay;
    private boolean is_default;
    private double netFluctuate;

    public double getNetFluctuate() {
        return netFluctuate;
    }

    public void setNetFluctuate(double netFluctuate) {
        this.netFluctuate = netFluctuate;
    }


    public String getFeequeue_num() {
        return feequeue_num;
    }

    public void setFeequeue_num(String feequeue_num) {
        this.feequeue_num = feequeue_num;
    }

    public String getExpqueue_num() {
        return expqueue_num;
    }

    public void setExpqueue_num(String expqueue_num) {
        this.expqueue_num = expqueue_num;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {


        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getQueue_num() {
        return queue_num;
    }

    public void setQueue_num(String queue_num) {
        this.queue_num = queue_num;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public boolean is_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    @Override
    public int compareTo(Object o) {
        TestServerInfo otherServer = (TestServerInfo) o;
        String feequeueNum = otherServer.getFeequeue_num();
        int num = 0, myFeequeueNum = 0;
        int otherDelayNum = Integer.MAX_VALUE;
        int myDelayNum = Integer.MAX_VALUE;
        // A null or empty queue count becomes Integer.MAX_VALUE, so a server that reports no count
        // sorts after every server that does.
        if (!TextUtils.isEmpty(feequeueNum)) {
            num = Integer.parseInt(feequeueNum);
        } else {
            num = Integer.MAX_VALUE;
        }
        if (!TextUtils.isEmpty(getFeequeue_num())) {
            myFeequeueNum = Integer.parseInt(getFeequeue_num());
        } else {
            myFeequeueNum = Integer.MAX_VALUE;
        }

        // Tie-break example: both queues are "4" and the delays are "30" and "50", so 30 - 50 =
        // -20 and this server sorts first; if both delays are missing, the result is 0.
        if (myFeequeueNum == num) {
            // 按延时排序
            String delay = otherServer.getDelay();
            if (!TextUtils.isEmpty(delay)) {
                otherDelayNum = Integer.parseInt(delay);
            }
            if (!TextUtils.isEmpty(getDelay())) {
                myDelayNum = Integer.parseInt(getDelay());
            }

            return myDelayNum - otherDelayNum;
        } else {
            // 按排队数排序
            return myFeequeueNum - num;
        }
    }
}
