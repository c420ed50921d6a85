/*
 * Stores an exchange_type string behind a plain getter and setter.
 */
package com.fenreren.cloud.bean;

/**
 * 使用礼包码返回的结果
 */
public class PackCodeCheckBean {
    private boolean success;
    private String exchange_type;

    public String getExchange_type() {
        return exchange_type;
    }

    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
    }
}
