/*
 * Holds two lists of integer ids, open_goods_ids and not_open_goods_ids, behind plain getters and
 * setters.
 */
package com.fenreren.cloud.bean;

import java.util.List;

public class ExpandOneKeyBean {
    private List<Integer> open_goods_ids;
    private List<Integer> not_open_goods_ids;

    public List<Integer> getOpen_goods_ids() {
        return open_goods_ids;
    }

    /**
     * The setter keeps the caller's list itself, so later changes to that list show through the
     * getter, and the list is null until set.
     */
    public void setOpen_goods_ids(List<Integer> open_goods_ids) {
        this.open_goods_ids = open_goods_ids;
    }

    public List<Integer> getNot_open_goods_ids() {
        return not_open_goods_ids;
    }

    public void setNot_open_goods_ids(List<Integer> not_open_goods_ids) {
        this.not_open_goods_ids = not_open_goods_ids;
    }
}
