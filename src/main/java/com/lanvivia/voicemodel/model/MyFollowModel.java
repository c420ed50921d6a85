/*
 * Holds one page of FollowModel.DataBean entries with current_page, last_page and total. When
 * current_page equals last_page, for example 3 of 3, no later page exists.
 */
package com.lanvivia.voicemodel.model;

import java.util.ArrayList;

public class MyFollowModel {

    private ArrayList<FollowModel.DataBean> data;
    private int current_page;
    private int last_page;
    private int total;

    public ArrayList<FollowModel.DataBean> getData() {
        return data;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getTotal() {
        return total;
    }
}
