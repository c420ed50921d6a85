/*
 * Holds a page of GroupInfo members as data, a separate total that nothing forces to equal
 * data.size(), and one group-wide fansGroupName string.
 */
package com.lanvivia.voicemodel.model;

import java.util.ArrayList;

public class GroupInfoModel {

    private ArrayList<GroupInfo> data;
    private int total;
    private String fansGroupName;

    public ArrayList<GroupInfo> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public String getFansGroupName() {
        return fansGroupName;
    }
}
