/*
 * Holds a long id and a URL, both read-only, plus a payType string that a caller can attach after
 * loading.
 */
package com.lanvivia.voicemodel.model;

/**
 * 充值订单
 */
public class OrderModel {

    private long id;
    private String url;
    private String payType;

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
