/*
 * Pairs an item id with a payment method string.
 */
package com.lanvivia.voicemodel.model;

public class PayOrderModel {
    private int item_id;
    private String payment_method;

    public PayOrderModel(int item_id, String payment_method) {
        this.item_id = item_id;
        this.payment_method = payment_method;
    }

    /**
     * Leaves item_id at 0 and payment_method null until the setters run.
     */
    public PayOrderModel(){}

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }
}
