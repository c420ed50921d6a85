/*
 * Every field has both a getter and a setter, so an entry can be built entirely by calling code.
 * The fields are a name, an orderType string, an int type, doNum and payNum counts, and a check
 * flag.
 */
package com.lanvivia.voicemodel.model;

/**
 * 支付方式
 */
public class PayModel {

    private String name;
    private String orderType;
    private int type;
    private int doNum;
    private int payNum;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDoNum() {
        return doNum;
    }

    public void setDoNum(int doNum) {
        this.doNum = doNum;
    }

    public int getPayNum() {
        return payNum;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * check is set per entry; keeping only one entry checked in a list is left to the caller.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
