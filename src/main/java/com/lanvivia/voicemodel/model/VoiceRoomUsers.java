/*
 * Holds a replaceable user list and a read-only int count; nothing here keeps num equal to the
 * size of the list.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class VoiceRoomUsers {

    private List<UserBean> list;
    private int num;

    public List<UserBean> getList() {
        return list;
    }

    public void setList(List<UserBean> list) {
        this.list = list;
    }

    public int getNum() {
        return num;
    }
}
