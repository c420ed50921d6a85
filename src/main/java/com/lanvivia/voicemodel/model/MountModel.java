/*
 * Wraps a list of MountBean entries; getList returns the stored list itself, or null if it was
 * never set.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class MountModel {

    private List<MountBean> list;

    public List<MountBean> getList() {
        return list;
    }

    public void setList(List<MountBean> list) {
        this.list = list;
    }
}
