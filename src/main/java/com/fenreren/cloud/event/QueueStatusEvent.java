/*
 * Event that wraps one Products instance. The instance is given at construction and can be
 * replaced through setProducts, and nothing checks it for null.
 */
package com.fenreren.cloud.event;

import com.fenreren.cloud.bean.Products;

public class QueueStatusEvent {

    private Products mProducts;

    public QueueStatusEvent(Products mProducts) {
        this.mProducts = mProducts;
    }

    public Products getProducts() {
        return mProducts;
    }

    public void setProducts(Products mProducts) {
        this.mProducts = mProducts;
    }
}
