/*
 * Holds a product's queue state: whether the user is in the queue, a queue number, vip and
 * queue_assist ints and the product code, all exposed through plain getters and setters.
 */
package com.fenreren.cloud.bean;

import com.fenreren.cloud.util.INoProGuard;

public class QueueInfo implements INoProGuard {
    private boolean in_queue;
    /**
     * The explicit 0 equals the int default, so a fresh instance reports queue_num 0 before any
     * setter runs.
     */
    private int queue_num=0;
    private int vip;
    private int queue_assist;
    private String product_code;

    public boolean isIn_queue() {
        return in_queue;
    }

    public void setIn_queue(boolean in_queue) {
        this.in_queue = in_queue;
    }

    public int getQueue_num() {
        return queue_num;
    }

    public void setQueue_num(int queue_num) {
        this.queue_num = queue_num;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getQueue_assist() {
        return queue_assist;
    }

    public void setQueue_assist(int queue_assist) {
        this.queue_assist = queue_assist;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }
}
